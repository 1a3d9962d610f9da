/*
 * Maps the repository's announcement stream for one group into Result2.Success values, one success
 * per emitted list. The String parameter is passed to the repository unchanged, and stream errors
 * are not caught here.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.db.model.GroupAnnouncementWithGroupAndTransceiverEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * use case for observing the announcements of a group
 */
class ObserveGroupAnnouncementsUseCase(
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<GroupAnnouncementWithGroupAndTransceiverEntity>>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<List<GroupAnnouncementWithGroupAndTransceiverEntity>>>  =
     conversationRepository.observeAnnouncements(parameters).map { Result2.Success(it) }
}
