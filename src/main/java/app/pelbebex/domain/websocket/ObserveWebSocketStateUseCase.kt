/*
 * Streams the cached WebSocket connection state as success results, restarting the subscription
 * each time the session entity changes to a different value.
 */
package app.pelbebex.domain.websocket

import app.cache.LocalCacheRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.domain.FlowUseCase
import app.result.Result2
import app.net.protocol.ConnectionState

class ObserveWebSocketStateUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, ConnectionState?>(coroutineDispatcher) {

    override fun execute(parameters: Unit) = sessionRepository.observeSessionEntity()
        .distinctUntilChanged()
        .flatMapLatest {
            localCacheRepository.webSocketStateFlow
        }
        .map { Result2.Success(it) }
}
