/*
 * Hides one announcement message in a group through the conversation repository and emits the
 * repository's result as the flow's only value. The work is in the public suspend
 * deleteAnnouncement, so coroutine callers can skip the flow.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteGroupAnnouncementUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<DeleteGroupAnnouncementUseCase.Params, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Params): Flow<Result2<Unit>> = flow {
        val result = deleteAnnouncement(parameters)
        emit(result)
    }

    suspend fun deleteAnnouncement(params: Params): Result2<Unit> {
        // The repository takes the group id first, which is the reverse of the field order in
        // Params.
        return conversationRepo.hideGroupAnnouncement(params.groupId, params.messageId)
    }

    data class Params(
        val messageId: String,
        val groupId: String
    )
}
