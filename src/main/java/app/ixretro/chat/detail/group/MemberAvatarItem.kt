/*
 * Models the avatar rows: one per member, plus a footer that carries a count.
 */
package app.ixretro.chat.detail.group

sealed class MemberAvatarItem private constructor() {
    data class ContentItem(val memberId: String, val resource: String) :
        MemberAvatarItem()

    data class FooterItem(val count: Int) : MemberAvatarItem()

}
