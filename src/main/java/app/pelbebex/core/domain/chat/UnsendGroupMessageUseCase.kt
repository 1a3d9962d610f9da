/*
 * Looks up a stored message by its local primary id and asks the repository to unsend it by its
 * message id, then emits the result.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.MessageEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class UnsendGroupMessageUseCase(
    private val conversationRepository: DefaultConversationRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<UnsendGroupMessageUseCase.Parameters, Unit>(dispatcher) {
    data class Parameters(
        val messagePrimaryId: Long,
    )

    override fun createFlow(parameters: Parameters) = flow {
        /**
         * A missing row throws IllegalStateException, so the flow fails and nothing is emitted.
         */
        val message: MessageEntity = conversationRepository.findMessageById(parameters.messagePrimaryId) ?: error("couldn't find message")
        emit(conversationRepository.unsendGroupMessage(message.messageId))
    }
}
