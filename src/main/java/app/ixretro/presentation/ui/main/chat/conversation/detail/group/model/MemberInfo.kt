/*
 * Holds one group member's profile fields plus blocked and written-off flags.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.model

data class MemberInfo(
    val username: String,
    val nickname: String,
    val avatar: String,
    val note: String?,
    val avatarThumbnail: String,
    val blocked: Boolean,
    val writtenOff: Boolean
)
