/*
 * Keeps a group's messages marked read as its last-read message id changes. A channel flow first
 * sends the id stored with the group, then forwards read results for the same group, and
 * consecutive duplicate ids are dropped. Each remaining id is written through markMessagesRead
 * before a success is emitted. A missing group or id yields a single error result instead.
 */
package app.pelbebex.core.domain.conversation

import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.domain.FlowUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

class ObserveGroupMessageReadUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<ObserveGroupMessageReadUseCase.Params, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Params): Flow<Result<Unit>> {
        return getLastReadAtFlow(parameters.groupId).map {
            when (it) {
                is Result.Success -> {
                    // This runs inside map, so the id is written before its Success(Unit) is
                    // emitted downstream.
                    conversationRepo.markMessagesRead(parameters.groupId, it.data)
                    Result.Success(Unit)
                }
                is Result.Error -> it
            }
        }
    }

    // Emits the stored last-read id first, then live read updates for this group from the socket.
    private fun getLastReadAtFlow(groupId: String): Flow<Result<String>> =
        channelFlow<Result<String>> {
            // Only the first snapshot of the group is read, and a null group and a null id both
            // lead to the error below.
            val lastReadMessageId = conversationRepo.observeGroup(groupId).first()?.lastReadMessageId
            if (lastReadMessageId == null) {
                send(Result.Error(IllegalStateException("couldn't group in database")))
                return@channelFlow
            }
            send(Result.Success(lastReadMessageId))
            // This collection runs in a child job of the producer scope, so the flow stays open
            // after the stored id is sent.
            conversationRepo.observeReadResults()
                .map { it.data }
                .filter { it.groupIdValue == groupId }
                .onEach {
                    send(Result.Success(it.lastReadMessageId))
                }
                .launchIn(this)
        }
            .distinctUntilChanged()
            .mapLatest { if (it is Result.Error) it else it as Result.Success<String> }
            .distinctUntilChanged()

    data class Params(val groupId: String)
}
