/*
 * Merges the chat repository's group-left stream and message-event stream into one stream of
 * String success results, forwarding only items whose dataOrNull is not null.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ObserveGroupLeftAndDeletedUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, String>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<String>> = channelFlow {
        // Both pipelines are launched as concurrent children of the channelFlow scope, so their
        // strings interleave in arrival order and the flow stays open until both finish.
        chatRepository.observeGroupLeft()
            .map { it.dataOrNull() }
            .filterNotNull()
            .onEach { send(Result2.Success(it))}
            .launchIn(this)

        chatRepository.observeMessageEvents()
            .map { it.dataOrNull() }
            .filterNotNull()
            .onEach { send(Result2.Success(it))}
            .launchIn(this)
    }
}
