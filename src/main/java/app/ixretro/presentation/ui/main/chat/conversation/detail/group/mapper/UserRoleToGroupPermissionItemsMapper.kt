package app.ixretro.presentation.ui.main.chat.conversation.detail.group.mapper

import app.pelbebex.core.data.chat.Role as UserRole
import app.pelbebex.core.data.db.dao.BlacklistDao
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.pelbebex.core.data.db.entity.GroupTransceiverEntity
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
         * With no stored transceiver for the group, the role falls back to "member" with an empty
         * permission map, so the ratio below becomes 0 of 0.
         */
        val sessionUserRole = userRoleDao.findTransceiver(groupId)
        val auth = sessionUserRole?.userAuth
        val role = UserRole.factory.create(
            roleStr = auth?.roleText ?: "member",
            permissionMap = auth?.permissionMap ?: emptyMap()
        )
        val owner = userRoleDao.findFirstTransceiver(groupId)

        val all: List<GroupTransceiverEntity> = userRoleDao.getAllByGroupId(groupId)
        val blacklists = blacklistDao.getByGroupId(groupId)


        val perms = mutableListOf<GroupPermissionItem>()
        perms += GroupPermissionItem.FACTORY.ofPermissionOnly(adminRole.member.addFriend)
        if (adminRole.member.getAddAdmins()) {
            // enabled permissions out of all permissions of the session user's role
            perms += GroupPermissionItem.FACTORY.ofRatio(
                adminRole.member.rolePermissions,
                role.permissions.filter { it.value }.size,
                role.permissions.size
            )
        }

        /**
         * Items are appended in a fixed order: add-friend, role ratio, admin count, ban count;
         * each later item appears only when its check passes.
         */
        if (adminRole.getAddAdmins()) {
            // the owner is counted as an admin as well
            val adminCount = if (owner != null) all.size + 1 else all.size
            perms += GroupPermissionItem.FACTORY.ofCount(adminRole.addAdmins, adminCount)
        }

        if (adminRole.getBanUsers()) {
            perms += GroupPermissionItem.FACTORY.ofValue(
                adminRole.banUsers,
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
