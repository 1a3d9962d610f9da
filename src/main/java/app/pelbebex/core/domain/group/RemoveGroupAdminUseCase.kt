/*
 * Revokes a user's admin status in a group by forwarding both IDs to the chat repository and
 * emitting its single Result2 from a cold flow.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RemoveGroupAdminUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<RemoveGroupAdminUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            // Both fields are String, so reordering them in Parameters would still compile but
            // pass the IDs reversed.
            val (groupId, userId) = parameters
            emit(chatRepository.removeGroupAdmin(groupId, userId))
        }
    }

    data class Parameters(val groupId: String, val userId: String)
}
