package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.RolePermission
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.chat.entity.UserRoleEntity

class RolePermissionToUserRoleEntityMapper(
    private val userRoleDao: GroupTransceiverDao,
) {

    data class From(
        val groupId: String,
        val userId: String,
        val rolePermission: RolePermission,
    )

    suspend fun map(
        input: From,
    ): UserRoleEntity {
        val (groupId, uId, data) = input
        val ts = DateTimeProvider.localDateTime()
        var userId = uId

        val role: String? = data.role
        var permissions = data.permissions

        /**
         * A missing permission map becomes empty, so the role factory never receives null
         * permissions.
         */
        permissions = when (role) {
            "member" -> {
                // Members never keep the permission to change group info
                run {
                    // A mutable copy is taken so the response's own map is left unchanged.
                    val hashMap = (permissions ?: emptyMap()).toMutableMap()
                    hashMap.remove(Role.Permission.ChangeGroupInfoPermission.name)
                    hashMap
                }
            }

            else -> {
                permissions ?: emptyMap()
            }
        }

        /**
         * The role kind is decided by the factory, so a role string other than "member" can still
         * produce a member role.
         */
        val supportRole: Role = Role.createRole(role, permissions)
        // Member roles are stored without a user id
        if (supportRole is Role.Member) {
            // All member roles in a group then share one stored row, looked up by the empty user
            // id.
            userId = ""
        }

        val userAuth = UserRoleEntity.UserAuth(
            role = supportRole.role,
            permissions = supportRole.permissions
        )

        val profile: UserRoleEntity? = userRoleDao.findByGroupIdAndKey(groupId, userId)
        /**
         * An existing row keeps its old createAt and gets a fresh updateAt; a new row sets both to
         * the same time.
         */
        return profile?.copy(
            updateAt = ts,
            userAuth = userAuth
        ) ?: UserRoleEntity(
            createAt = ts,
            updateAt = ts,
            userId = userId,
            groupId = groupId,
            userAuth = userAuth,
        )
    }
}
