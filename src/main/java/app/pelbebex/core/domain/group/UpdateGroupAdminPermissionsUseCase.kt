/*
 * Updates a group admin's permissions after narrowing the caller's map to an allowed set of five
 * Role.Permission names. The flow builds that list, keeps only map entries whose key is in it, and
 * emits the repository's Result2 once per collection.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.chat.Role
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateGroupAdminPermissionsUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<UpdateGroupAdminPermissionsUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            // Keys must equal these name values exactly, so a key that differs even in case is
            // dropped.
            val adminPermissions = listOf(
                Role.Permission.RemoveUsersPermission.name,
                Role.Permission.BanUsersPermission.name,
                Role.Permission.ChangeGroupInfoPermission.name,
                Role.Permission.AddAdminsPermission.name,
                Role.Permission.AddFriendPermission.name
            )
            // Only the known admin permissions are passed on to the repository
            emit(
                chatRepository.updateGroupAdminPermissions(
                    parameters.groupId,
                    parameters.userId,
                    parameters.permissions.filter { (key, _) -> adminPermissions.contains(key) }
                )
            )
        }
    }

    data class Parameters(
        val groupId: String,
        val userId: String,
        val permissions: Map<String, Boolean>
    )
}
