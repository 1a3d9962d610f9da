/*
 * Builds the admin permission items shown for a target group member from the target's and the
 * operator's roles. getMemberItems requires an Owner or Admin operator, then uses
 * buildDefaultItems for a Member target and buildItemsForOperator for an Admin target. Both
 * builders return the same five permissions in the same order.
 */
package app.chat.group.admin.select.adapter.role

import app.pelbebex.core.data.chat.Role as UserRole
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.role.AdminRoleItem
import app.ui.res.AppStrings

class MemberItemFactory() {

    data class From(val targetUserRole: UserRole, val operatorUserRole: UserRole)

    /**
     * For the first four items both flags come from the given admin role, with change-group-info
     * read through its member role; the add-friend item passes a fixed false first and the admin's
     * add-friend value second.
     */
    fun buildDefaultItems(adminRole: UserRole.Admin): List<AdminRoleItem> = listOf(
        AdminRoleItem(
            UserRole.Permission.RemoveUsersPermission,
            adminRole.getRemoveUsers(),
            adminRole.getRemoveUsers(),
            AppStrings.removeUsers
        ),
        AdminRoleItem(
            UserRole.Permission.BanUsersPermission,
            adminRole.getBanUsers(),
            adminRole.getBanUsers(),
            AppStrings.banUsers
        ),
        AdminRoleItem(
            UserRole.Permission.ChangeGroupInfoPermission,
            adminRole.member.getChangeGroupInfo(),
            adminRole.member.getChangeGroupInfo(),
            AppStrings.changeGroupInfo
        ),
        AdminRoleItem(
            UserRole.Permission.AddAdminsPermission,
            adminRole.getAddAdmins(),
            adminRole.getAddAdmins(),
            AppStrings.addAdmins
        ),
        AdminRoleItem(
            UserRole.Permission.AddFriendPermission,
            false,
            adminRole.getAddFriend(),
            AppStrings.addFriend
        )
    )

    fun buildItemsForOperator(
        adminRole: UserRole.Admin,
        operatorUserRole: UserRole
    ): List<AdminRoleItem> {
        /**
         * Only an Owner operator yields true, and every item gets this same value as its third
         * argument, while the second argument comes from the target admin's role.
         */
        val isOwner = operatorUserRole is UserRole.Owner
        return listOf(
            AdminRoleItem(
                UserRole.Permission.RemoveUsersPermission,
                adminRole.getRemoveUsers(),
                isOwner,
                AppStrings.removeUsers
            ),
            AdminRoleItem(
                UserRole.Permission.BanUsersPermission,
                adminRole.getBanUsers(),
                isOwner,
                AppStrings.banUsers
            ),
            AdminRoleItem(
                UserRole.Permission.ChangeGroupInfoPermission,
                adminRole.member.getChangeGroupInfo(),
                isOwner,
                AppStrings.changeGroupInfo
            ),
            AdminRoleItem(
                UserRole.Permission.AddAdminsPermission,
                adminRole.getAddAdmins(),
                isOwner,
                AppStrings.addAdmins
            ),
            AdminRoleItem(
                UserRole.Permission.AddFriendPermission,
                adminRole.getAddFriend(),
                isOwner,
                AppStrings.addFriend
            )
        )
    }

    suspend fun getMemberItems(pair: From): List<AdminRoleItem> =
        pair.run {
            val isOwner = operatorUserRole is UserRole.Owner
            // Any other operator role throws IllegalStateException before any item is built.
            check(isOwner || operatorUserRole is UserRole.Admin) { "user role only owner and admin" }

            // A target that is not a Member is cast to Admin, so any other role, such as Owner,
            // throws ClassCastException.
            when (this.targetUserRole) {
                is UserRole.Member -> {
                    // An Owner operator supplies its admin role; otherwise the operator is itself
                    // the Admin, which the check above ensures.
                    val adminRole = (operatorUserRole as? UserRole.Owner)?.admin
                        ?: operatorUserRole as UserRole.Admin
                    buildDefaultItems(adminRole)
                }

                else               -> buildItemsForOperator(targetUserRole as UserRole.Admin, operatorUserRole)
            }
        }
}
