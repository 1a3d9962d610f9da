/*
 * Marks a message as its group's announcement by handing the group and message ids to the
 * repository. The call can be made directly as a suspend function or through the flow, which emits
 * that one result.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SetMessageAsGroupAnnouncementUseCase(
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<SetMessageAsGroupAnnouncementUseCase.Params, Unit>(coroutineDispatcher) {

    data class Params(
        val groupId: String,
        val messageId: String,
    )

    /**
     * The flow emits a single value, the repository result as is, so errors reach collectors as
     * Result2 values.
     */
    override fun createFlow(parameters: Params): Flow<Result2<Unit>> = flow {
        emit(markAsAnnouncement(parameters.groupId, parameters.messageId))
    }


    /**
     * Suspends until setAnnouncement returns, then hands back its Result2 unchanged.
     */
    suspend fun markAsAnnouncement(
        groupId: String,
        messageId: String,
    ): Result2<Unit> {
        return conversationRepository.setAnnouncement(groupId, messageId)
    }
}
