/*
 * Stores a draft for a group and reports success in one flow emission.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Keeps the unsent text of a conversation on its group. */
class SaveDraftMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<SaveDraftMessageUseCase.Params, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: Params): Flow<Result2<Unit>> = flow {
        // Success is reported whenever saveDraftMessage returns; anything it throws ends the flow
        // instead of becoming a Failure here.
        emit(Result2.Success(conversationRepo.saveDraftMessage(parameters.groupId, parameters.draft)))
    }

    data class Params(val groupId: String, val draft: String)
}
