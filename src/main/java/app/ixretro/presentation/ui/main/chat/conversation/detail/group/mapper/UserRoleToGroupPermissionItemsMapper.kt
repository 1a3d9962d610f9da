package app.ixretro.presentation.ui.main.chat.conversation.detail.group.mapper

import app.pelbebex.core.data.chat.Role as UserRole
import app.pelbebex.core.data.db.dao.BlacklistDao
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.chat.entity.UserRoleEntity
import app.permission.ui.group.GroupPermissionItem
import javax.inject.Inject

class UserRoleToGroupPermissionItemsMapper @Inject constructor(
    val userRoleDao: GroupTransceiverDao,
    val blacklistDao: BlacklistDao,
) {

    data class From(
        val groupId: String,
        val sessionUserRole: UserRole,
    )

    suspend fun getAdminPermissionItems(groupId:String,adminRole: UserRole.Admin) :List<GroupPermissionItem> {
        /**
         * The group's member role is stored under the empty user id; with none stored, the role
         * falls back to "member" with the default member permissions.
         */
        val memberRole = userRoleDao.findByGroupIdAndKey(groupId, "")
        val auth = memberRole?.userAuth
        val role = UserRole.createRole(
            roleName = auth?.role ?: "member",
            permissions = auth?.permissions ?: emptyMap()
        )
        val all: List<UserRoleEntity> = userRoleDao.getAllByGroupId(groupId)
        val owner = all.firstOrNull { UserRole.createRole(it.userAuth.role, null) is UserRole.Owner }
        val admins = all.filter { UserRole.createRole(it.userAuth.role, null) is UserRole.Admin }
        val blacklists = blacklistDao.getByGroupId(groupId)


        val perms = mutableListOf<GroupPermissionItem>()
        perms += GroupPermissionItem.FACTORY.ofPermissionOnly(UserRole.Permission.InviteUsersPermission)
        if (adminRole.member.getChangeGroupInfo()) {
            // enabled permissions out of all permissions of the group's member role
            perms += GroupPermissionItem.FACTORY.ofRatio(
                UserRole.Permission.ChangeGroupInfoPermission,
                role.permissions.filter { it.value }.size,
                role.permissions.size
            )
        }

        /**
         * Items are appended in a fixed order: members, role ratio, admin count, ban count;
         * each later item appears only when its check passes.
         */
        if (adminRole.getAddAdmins()) {
            // the owner is counted as an admin as well
            val adminCount = if (owner != null) admins.size + 1 else admins.size
            perms += GroupPermissionItem.FACTORY.ofCount(UserRole.Permission.AddAdminsPermission, adminCount)
        }

        if (adminRole.getBanUsers()) {
            perms += GroupPermissionItem.FACTORY.ofValue(
                UserRole.Permission.BanUsersPermission,
                blacklists.size
            )
        }

        return perms
    }

    /**
     * Only admins and owners get items; any other role yields an empty list without touching the
     * DAOs.
     */
    suspend fun map(from: From):List<GroupPermissionItem> {
        val (groupId, sessionUserRole) = from
        if (sessionUserRole !is UserRole.Admin && sessionUserRole !is UserRole.Owner) {
            return emptyList()
        }
        // an owner is mapped through its admin role
        val adminRole = (sessionUserRole as? UserRole.Owner)?.admin ?: sessionUserRole as UserRole.Admin
        return getAdminPermissionItems(groupId,adminRole)
    }

}
