/*
 * Removes a member from a group: each call builds a flow that forwards groupId and userId to the
 * chat repository and emits its Result2, and nothing runs until that flow is collected.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RemoveGroupMembersUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<RemoveGroupMembersUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            val (groupId, userId) = parameters
            // The repository call is not caught here, so any exception it throws propagates out of
            // this flow.
            emit(chatRepository.removeGroupMembers(groupId, userId))
        }
    }

    data class Parameters(val groupId: String, val userId: String)
}
