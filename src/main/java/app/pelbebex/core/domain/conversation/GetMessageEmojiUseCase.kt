/*
 * Looks up the reaction stored for the message whose id is passed as the parameter and emits it
 * once as a Result2, so each collection yields exactly one value.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.chat.entity.ReactionType
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetMessageEmojiUseCase(
    val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, ReactionType?>(coroutineDispatcher) {
    override fun createFlow(params: String): Flow<Result2<ReactionType?>> = flow {
        val reaction: Result2<ReactionType?> = when (val result = conversationRepository.getMessageEmoji(params)) {
            is Result2.Success -> {
                Result2.Success(result.data)
            }
            is Result2.Error -> {
                // Errors are passed on unchanged, so the caller gets the repository's exception.
                result
            }
        }
        emit(reaction)
    }
}
