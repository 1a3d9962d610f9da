/*
 * Sets a group member's role by passing the group ID and a Role.Member value to the chat
 * repository, emitting its Result2 from a flow built on each call.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.chat.Role
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateGroupMemberRoleUseCase(
    private val chatRepo: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<UpdateGroupMemberRoleUseCase.Params, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Params): Flow<Result2<Unit>> {
        return flow {
            // No validation happens here, so the Role.Member value reaches the repository exactly
            // as given.
            emit(chatRepo.updateGroupMemberRole(parameters.groupId, parameters.memberUserRole))
        }
    }

    data class Params(val groupId: String, val memberUserRole: Role.Member)
}
