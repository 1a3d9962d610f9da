/*
 * Exposes the repository's message flow for one group as a use case that passes its dispatcher to
 * the FlowUseCase base and wraps every emitted list in a success result.
 */
package app.pelbebex.core.domain.conversation

import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.domain.FlowUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveGroupImageMessagesUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<ObserveGroupImageMessagesUseCase.Params, List<MessageWithTransceiverEntity>>(
    coroutineDispatcher,
) {

    override fun createFlow(parameters: Params): Flow<Result<List<MessageWithTransceiverEntity>>> {
        // The repository gives the group's image messages only.
        return conversationRepo.observeMessages(parameters.groupId)
            .map {
                // This map never produces an error result, so each list from the repository
                // reaches collectors unchanged inside Success.
                Result.Success(it)
            }
    }

    data class Params(val groupId: String)
}
