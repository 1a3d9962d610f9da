/*
 * Removes the reaction from the message whose id is passed as the parameter and emits the
 * repository's result once, success or error alike, without mapping it.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UnsetMessageEmojiUseCase(
    val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, Unit>(coroutineDispatcher) {
    override fun createFlow(params: String): Flow<Result2<Unit>> = flow {
        emit(conversationRepository.unsetMessageEmoji(params))
    }
}
