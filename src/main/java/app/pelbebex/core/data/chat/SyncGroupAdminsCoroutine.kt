/*
 * Fetches each user's admin permission for a group in parallel, maps each success to a
 * UserRoleEntity appended to the caller's admins list, then in one transaction upserts those
 * admins and deletes the members whose ids are in userIds. Per-user errors are dropped, so the
 * function returns Success once both steps finish.
 */
package app.pelbebex.core.data.chat

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.RolePermission
import app.pelbebex.core.data.api.dto.response.User
import app.chat.entity.UserRoleEntity
import app.pelbebex.core.data.mapper.RolePermissionToUserRoleEntityMapper
import app.result.Result2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DefaultChatRepository.syncGroupAdmins(
    users: List<User>,
    groupId: String,
    admins: MutableList<UserRoleEntity>,
    members: List<UserRoleEntity>,
    userIds: Set<String>
): Result2<Unit> {
    coroutineScope {
        // coroutineScope returns only after every task is done, so admins is complete before the
        // transaction reads it.
        users.map { user ->
            async {
                val userId = user.id

                // An Error ends only that user's task; the await below discards its value, so one
                // failed lookup doesn't stop the others.
                when (
                    val r = groupApi
                        .getAdminPermission(groupId, userId)
                ) {
                    is Result2.Success -> {
                        val permission = (r.data as ChatResponse<*>)
                            .data!! as RolePermission

                        Result2.Success(
                            admins.add(
                                rolePermissionMapper
                                    .map(
                                        RolePermissionToUserRoleEntityMapper.From(
                                            groupId = groupId,
                                            userId = userId,
                                            rolePermission = permission,
                                        )
                                    )
                            )
                        )
                    }

                    is Result2.Error -> return@async r
                }
            }
        }.forEach { task -> task.await() }
    }

    transactionRunner.runInTransaction {
        userRoleDao.insertOrUpdateEntities(admins)
        // Only stored members whose userId is in userIds are removed.
        userRoleDao.deleteAll(members.filter { r -> userIds.contains(r.userId) })
    }

    return Result2.Success(Unit)
}
