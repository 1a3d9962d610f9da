/*
 * Looks up one stored message by either of its two ids, choosing the repository call from the
 * parameter's subtype.
 */
package app.pelbebex.core.domain.conversation

import app.chat.entity.MessageEntity
import app.domain.CoroutineUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import kotlinx.coroutines.CoroutineDispatcher

/** Finds a stored message by its server id or by its primary id; a message not stored is an error. */
class SearchMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : CoroutineUseCase<SearchMessageUseCase.Params, MessageEntity>(coroutineDispatcher) {
    /**
     * The elvis covers both branches, so a missing message throws IllegalStateException from
     * either lookup.
     */
    override suspend fun execute(parameters: Params): MessageEntity = when (parameters) {
        is Params.ByMessageId -> conversationRepo.findMessage(parameters.messageId)
        is Params.ByPrimaryId -> conversationRepo.findMessageById(parameters.primaryId)
    } ?: error("couldn't find message")

    /**
     * Sealed, so the when above must handle each subtype; adding one without a branch fails to
     * compile.
     */
    sealed class Params {
        data class ByMessageId(val groupId: String, val messageId: String) : Params()
        data class ByPrimaryId(val groupId: String, val primaryId: Long) : Params()
    }
}
