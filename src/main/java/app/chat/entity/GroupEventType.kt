/*
 * Fixed set of group event kinds, each carrying an eventName string.
 */
package app.chat.entity

enum class GroupEventType(val eventName: String) {
    /**
     * Each eventName is its constant's name in lowercase, e.g. GROUP_CREATED gives group_created;
     * the enum has no lookup from string back to constant.
     */
    UNKNOWN(eventName = "unknown"),
    GROUP_CREATED(eventName = "group_created"),
    GROUP_DISPLAY_NAME_CHANGED(eventName = "group_display_name_changed"),
    GROUP_ICON_CHANGED(eventName = "group_icon_changed"),
    GROUP_INVITED_MEMBER(eventName = "group_invited_member"),
    GROUP_KICKED_OUT_MEMBER(eventName = "group_kicked_out_member"),
    GROUP_MEMBER_JOINED(eventName = "group_member_joined"),
    GROUP_MEMBER_LEFT(eventName = "group_member_left"),
    MESSAGE_UNSEND(eventName = "message_unsend"),
    ANNOUNCEMENT_ADDED(eventName = "announcement_added")
}
