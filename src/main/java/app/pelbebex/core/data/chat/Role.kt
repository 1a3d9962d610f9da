/*
 * Models a chat participant's rank and its permission flags. RoleFactory turns a role name and an
 * optional flag map into one of the Role subclasses, filling in default flags. The subclasses read
 * single flags out of that map by their string keys. compare() ranks roles by their position in
 * RoleFactory's class list, so NoRole sits below Member, Admin and Owner.
 */
package app.pelbebex.core.data.chat

import java.util.Locale

sealed class Role {
    abstract val role: String
    abstract val permissions: Map<String, Boolean>

    /**
     * Returns 0 for the same instance. Otherwise it compares list positions, so two distinct
     * Member instances also give 0, and NoRole against Owner gives 0 compared with 3, a negative
     * result.
     */
    fun compare(other: Role): Int {
        return if (this === other) 0
        else roleClasses.indexOf(this::class).compareTo(
            roleClasses.indexOf(
                other::class
            )
        )
    }

    /**
     * Each object's name is the string key used in the permissions maps. The getters and the
     * default maps look flags up by this key.
     */
    sealed class Permission(val name: String) {
        object InviteUsersViaLinkPermission : Permission("can_invite_users_via_link")
        object AddAdminsPermission : Permission("can_add_admins")
        object DeleteMessagesPermission : Permission("can_delete_messages")
        object BanUsersPermission : Permission("can_ban_users")
        object ChangeGroupInfoPermission : Permission("can_change_group_info")
        object AddExceptionUsersPermission : Permission("can_add_exception_users")
        object RemoveUsersPermission : Permission("can_remove_users")
        object InviteUsersPermission : Permission("can_invite_users")
        object SendMessagesPermission : Permission("can_send_messages")
        object SendImagesPermission : Permission("can_send_images")
        object SendHyperlinkPermission : Permission("can_send_hyperlink")
        object ChangeOwnerPermission : Permission("can_change_owner")

        object AddFriendPermission : Permission("can_add_friend")
    }

    companion object RoleFactory {
        // Ordered from lowest to highest rank; used by compare()
        private val roleClasses =
            listOf(NoRole::class, Member::class, Admin::class, Owner::class)

        /**
         * A null or unrecognised name gives NoRole, and matching ignores case. The role field
         * keeps the caller's original spelling. A non-empty map replaces Member's defaults
         * entirely. For Admin and Owner the map is added on top of the defaults and wins on shared
         * keys: admin with {"can_ban_users": false} keeps the other eleven defaults and sets ban
         * to false.
         */
        fun createRole(roleName: String?, permissions: Map<String, Boolean>?): Role {
            if (roleName == null) return NoRole
            return when (roleName.lowercase(Locale.getDefault())) {
                "member" -> Member(
                    roleName,
                    if (permissions.isNullOrEmpty()) memberPermissions() else permissions
                )

                "admin" -> {
                    Admin(
                        roleName,
                        if (permissions.isNullOrEmpty()) adminPermissions() else adminPermissions() + permissions,
                    )
                }

                "owner" -> Owner(
                    roleName,
                    if (permissions.isNullOrEmpty()) ownerPermissions() else ownerPermissions() + permissions
                )

                else -> NoRole
            }
        }

        /**
         * Five keys, all true.
         */
        private fun memberPermissions(): Map<String, Boolean> {
            return mapOf(
                Permission.SendMessagesPermission.name to true,
                Permission.SendImagesPermission.name to true,
                Permission.SendHyperlinkPermission.name to true,
                Permission.InviteUsersPermission.name to true,
                Permission.ChangeGroupInfoPermission.name to true
            )
        }

        /**
         * Adds seven keys to the member set, giving twelve, including the friend flag.
         */
        private fun adminPermissions(): Map<String, Boolean> {
            return memberPermissions().plus(
                mapOf(
                    Permission.DeleteMessagesPermission.name to true,
                    Permission.BanUsersPermission.name to true,
                    Permission.RemoveUsersPermission.name to true,
                    Permission.AddAdminsPermission.name to true,
                    Permission.AddExceptionUsersPermission.name to true,
                    Permission.InviteUsersViaLinkPermission.name to true,
                    Permission.AddFriendPermission.name to true
                )
            )
        }

        /**
         * Adds only the change-owner key, giving thirteen.
         */
        private fun ownerPermissions(): Map<String, Boolean> {
            return adminPermissions().plus(
                mapOf(Permission.ChangeOwnerPermission.name to true)
            )
        }

    }

    data class Member(
        override val role: String,
        override val permissions: Map<String, Boolean>
    ) : Role() {
        private val changeGroupInfo get() = Permission.ChangeGroupInfoPermission
        private val inviteUsers get() = Permission.InviteUsersPermission
        private val sendHyperlink get() = Permission.SendHyperlinkPermission
        private val sendImages get() = Permission.SendImagesPermission
        private val sendMessages get() = Permission.SendMessagesPermission

        /**
         * A key missing from the map reads as false, not as an error.
         */
        fun getChangeGroupInfo() = permissions[changeGroupInfo.name] ?: false
        fun getInviteUsers() = permissions[inviteUsers.name] ?: false
        fun getSendHyperlink() = permissions[sendHyperlink.name] ?: false
        fun getSendImages() = permissions[sendImages.name] ?: false
        fun getSendMessages() = permissions[sendMessages.name] ?: false
    }

    /**
     * The default member is built from this same map with an empty role name, so its getters read
     * the admin's flags.
     */
    data class Admin(
        override val role: String,
        override val permissions: Map<String, Boolean>,
        val member: Member = Member("", permissions),
    ) : Role() {
        private val addAdmins get() = Permission.AddAdminsPermission
        private val removeUsers get() = Permission.RemoveUsersPermission
        private val banUsers get() = Permission.BanUsersPermission
        private val addFriend get() = Permission.AddFriendPermission

        /**
         * Only these four flags have admin getters. The other admin keys are reached through the
         * map directly.
         */
        fun getAddAdmins() = permissions[addAdmins.name] ?: false
        fun getRemoveUsers() = permissions[removeUsers.name] ?: false
        fun getBanUsers() = permissions[banUsers.name] ?: false
        fun getAddFriend() = permissions[addFriend.name] ?: false
    }

    /**
     * The nested Admin and Member both share this map, so every getter along the chain reads the
     * owner's flags.
     */
    data class Owner(
        override val role: String,
        override val permissions: Map<String, Boolean>,
        val admin: Admin = Admin("", permissions, Member("", permissions))
    ) : Role()

    /**
     * Has an empty name and no flags. It is the result for null or unknown names and ranks lowest
     * in compare().
     */
    object NoRole : Role() {
        override val role: String
            get() = ""

        override val permissions: Map<String, Boolean>
            get() = emptyMap()
    }
}
