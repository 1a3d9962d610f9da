/*
 * Builds a flow around the repository's syncMessageEmoji call for one message in a group. Each
 * collection of the flow runs the call once and emits its result.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncMessageEmojisUseCase(
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<SyncMessageEmojisUseCase.Parameters, Unit>(coroutineDispatcher) {


    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        val groupId = parameters.groupId
        val message = parameters.message
        return flow {
            // Unlike DeleteMessageUseCase, the repository's return is emitted without wrapping, so
            // it must already be a Result2<Unit>.
            emit(conversationRepository.syncMessageEmoji(groupId, message))
        }
    }

    data class Parameters(
        val groupId: String,
        val message: String,
    )
}
