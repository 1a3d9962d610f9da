/*
 * Merges the repository's announcement-pin and announcement-removal streams into one flow that
 * emits Result2.Success(Unit) for each event from either stream, without the event data.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ObserveAnnouncementAddedAndRemoveUseCase(
    private val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = channelFlow {
        // launchIn on the channelFlow scope runs both collectors concurrently; the flow ends only
        // after both finish.
        conversationRepository.observeAnnouncementPin().onEach {
            send(Result2.Success(Unit))
        }.launchIn(this)
        conversationRepository.observeAnnouncementRemove().onEach {
            send(Result2.Success(Unit))
        }.launchIn(this)
    }
}
