/*
 * Relays group-add events from the chat repository as a Unit success signal, so collectors learn
 * only that some group was added.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ObserveGroupAddedUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
    ) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = channelFlow {
        // Collected in the channelFlow scope; each event, whatever its content, becomes one
        // Success(Unit).
        chatRepository.observeGroupAdds()
            .onEach {
                send(Result2.Success(Unit))
            }
            .launchIn(this)
    }
}
