/*
 * Merges the repository's group display-name, icon and permission streams into one Unit success
 * signal that some group info changed.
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

class ObserveGroupInfoUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    /**
     * Each source runs as its own concurrent child of the channelFlow scope, so emissions
     * interleave in arrival order and the flow stays open until all three finish.
     */
    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = channelFlow {
        chatRepository.observeGroupDisplayNames()
            .onEach { send(Result2.Success(Unit)) }
            .launchIn(this)
        chatRepository.observeGroupIcons()
            .onEach { send(Result2.Success(Unit)) }
            .launchIn(this)
        chatRepository.observeGroupPermissions()
            .onEach { send(Result2.Success(Unit)) }
            .launchIn(this)
    }

}
