/*
 * Reports to the repository the latest group message the signed-in user has viewed, after checking
 * the message against the local database. syncRemoteData loads the message by its local primary
 * id. It throws IllegalStateException if the message is not sent, is locally deleted, is blocked
 * for the owner, or is not newer than the last synced id. The lastViewedMessageId field is shared
 * across calls on this instance and changes only on success.
 */
package app.pelbebex.core.domain.conversation

import app.cache.LocalCacheRepository
import app.chat.entity.MessageStatus
import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncLastViewedMessagesUseCase(
    private val conversationRepo: DefaultConversationRepository,
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<SyncLastViewedMessagesUseCase.Params, Unit>(coroutineDispatcher) {

    // Id of the last message synced successfully; used to reject duplicate or older syncs
    @Volatile
    private var lastViewedMessageId: String? = null

    override fun createFlow(parameters: Params): Flow<Result2<Unit>> {
        return flow {
            val result = syncRemoteData(parameters)
            emit(result)
        }
    }

    suspend fun syncRemoteData(params: Params): Result2<Unit> {
        // The owner's user id is needed for the block check below, so a missing session stops the
        // sync.
        val ownerUserId =
            localCacheRepository.userSession?.userId ?: error("shouldn't happen")

        val message =
            conversationRepo.findMessageById(params.messagePrimaryId) ?: error("couldn't find message by primary id in database")
        if (message.notifiedState != MessageStatus.Sent) {
            error("the message is not exist in remote")
        }
        if (message.localDeleted) {
            error("the message is already viewed")
        }
        if (message.blockUserIds.isNotEmpty() && message.blockUserIds.contains(ownerUserId)) {
            error("the message has been block to viewed")
        }

        val ownerMessageId = message.messageId
        // An exact repeat is caught here before the ordering check, so it gets its own error
        // message.
        if (ownerMessageId == lastViewedMessageId) {
            error("duplicate sync the same message")
        }

        // Numeric ids are compared by value; other ids fall back to lexicographic string
        // ordering.
        lastViewedMessageId?.let {
            val ownerNumber = ownerMessageId.toBigIntegerOrNull()
            val lastNumber = it.toBigIntegerOrNull()
            // For example, with last "99" and new "100", both parse as numbers and 100 > 99
            // passes. Compared as strings, "100" <= "99" would wrongly reject it.
            val notNewer = if (ownerNumber != null && lastNumber != null) {
                ownerNumber <= lastNumber
            } else {
                ownerMessageId <= it
            }
            if (notNewer) {
                error(" shouldn't viewed the message which is older than current last viewed message")
            }
        }

        val result = conversationRepo.syncViewGroupMessages(params.groupId, ownerMessageId)
        // A failure leaves the stored id unchanged, so the same message can be retried.
        if (result is Result2.Success) {
            lastViewedMessageId = ownerMessageId
        }

        return result
    }

    /**
     * messagePrimaryId is the local database key used for lookup; the message's own messageId is
     * what gets synced.
     */
    data class Params(val groupId: String, val messagePrimaryId: Long)
}
