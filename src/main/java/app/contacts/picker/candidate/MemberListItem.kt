/*
 * Models the rows of a member list as a sealed hierarchy whose five cases share one set of display
 * fields plus a full avatar, so code can branch on the case while reading the common fields
 * through the base type. The companion factory picks the case from a user's Role. Rows it builds
 * start with a blank filter string and outside edit mode, so those values have to be set
 * afterwards, for example with the data class copy.
 */
package app.contacts.picker.candidate

import app.pelbebex.core.data.chat.Role

sealed class MemberListItem {
    abstract val filterString: String
    abstract val userId: String
    abstract val nickname: String
    abstract val avatarThumbnail: String
    abstract val isEditMode: Boolean
    /**
     * Nullable only so InviteMemberHeader can omit a role and default it to null; Member, Admin,
     * Owner and Blacklist narrow it to a non-null Role.
     */
    abstract val userRole: Role?

data class Member(
    override val filterString: String,
    override val userId: String,
    override val nickname: String,
    val avatar: String,
    override val avatarThumbnail: String,
    override val isEditMode: Boolean = false,
    override val userRole: Role
) : MemberListItem()

    /**
     * The factory never returns this case, so a header row exists only where it is constructed
     * directly.
     */
    data class InviteMemberHeader(
        override val filterString: String,
        override val userId: String,
        override val nickname: String,
        val avatar: String,
        override val avatarThumbnail: String,
        override val isEditMode: Boolean = false,
        override val userRole: Role? = null,
    ) : MemberListItem()

    data class Admin(
        override val filterString: String,
        override val userId: String,
        override val nickname: String,
        val avatar: String,
        override val avatarThumbnail: String,
        override val isEditMode: Boolean = false,
        override val userRole: Role
    ) : MemberListItem()

    data class Owner(
        override val filterString: String,
        override val userId: String,
        override val nickname: String,
        val avatar: String,
        override val avatarThumbnail: String,
        override val isEditMode: Boolean = false,
        override val userRole: Role
    ) : MemberListItem()

    data class Blacklist(
        override val filterString: String,
        override val userId: String,
        override val nickname: String,
        val avatar: String,
        override val avatarThumbnail: String,
        override val isEditMode: Boolean = false,
        override val userRole: Role
    ) : MemberListItem()

    companion object {
        /** Builds the list item type that matches the given role, with an empty filter string. */
        fun create(
            userId: String,
            nickName: String,
            avatar: String,
            avatarThumbnail: String,
            userRole: Role,
        ): MemberListItem {
            // The when has no else branch, so it must cover every Role case; adding a case to Role
            // stops this from compiling until a branch is added here.
            return when (userRole) {
                is Role.Member -> Member(
                    filterString = "",
                    userId = userId,
                    nickname = nickName,
                    avatar = avatar,
                    avatarThumbnail = avatarThumbnail,
                    isEditMode = false,
                    userRole = userRole
                )
                is Role.Admin -> Admin(
                    filterString = "",
                    userId = userId,
                    nickname = nickName,
                    avatar = avatar,
                    avatarThumbnail = avatarThumbnail,
                    isEditMode = false,
                    userRole = userRole
                )
                is Role.Owner -> Owner(
                    filterString = "",
                    userId = userId,
                    nickname = nickName,
                    avatar = avatar,
                    avatarThumbnail = avatarThumbnail,
                    isEditMode = false,
                    userRole = userRole
                )
                // NoRole is matched by equality, not a type check, and a user holding it becomes a
                // Blacklist row: userId "u1" with Role.NoRole yields Blacklist(userId = "u1",
                // userRole = Role.NoRole).
                Role.NoRole -> Blacklist(
                    filterString = "",
                    userId = userId,
                    nickname = nickName,
                    avatar = avatar,
                    avatarThumbnail = avatarThumbnail,
                    isEditMode = false,
                    userRole = userRole
                )
            }
        }
    }
}
