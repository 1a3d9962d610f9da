/*
 * Removes a user from a group's blacklist by handing the group and user IDs to the chat repository
 * inside a cold flow, which emits that call's Result2 once per collection.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RemoveFromGroupBlacklistUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<RemoveFromGroupBlacklistUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            // Destructuring follows field order, so groupId must stay first in Parameters.
            val (groupId, userId) = parameters
            emit(chatRepository.removeFromGroupBlacklist(groupId, userId))
        }
    }

    data class Parameters(val groupId: String, val userId: String)
}
