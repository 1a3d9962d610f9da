/*
 * Sets an emoji reaction of one kind on a message through the conversation repository. The
 * repository's Result2 is emitted unchanged as the flow's single value, and no validation happens
 * here.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SetMessageEmojiUseCase(
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<SetMessageEmojiUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            // The flow is cold, so the repository call runs again each time the returned flow is
            // collected.
            val result = conversationRepository.setMessageEmoji(
                parameters.messageId,
                parameters.emoji
            )
            emit(result)
        }
    }

    data class Parameters(
        val messageId: String,
        val emoji: MessageEmoji.EmojiKind
    )
}
