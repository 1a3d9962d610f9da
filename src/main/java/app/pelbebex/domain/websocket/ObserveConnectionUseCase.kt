/*
 * Turns the cached websocket state into a stream of connection ids keyed on moves into and out of
 * the connected state.
 */
package app.pelbebex.domain.websocket

import app.cache.LocalCacheRepository
import app.domain.FlowUseCase
import app.net.protocol.ConnectionState
import app.result.Result2
import app.util.DateTimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Emits an id for the websocket connection in use (the time it was seen connected), or null while
 * there is none; each new connection gets a new id.
 */
class ObserveConnectionUseCase(
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Long?>(coroutineDispatcher) {

    /**
     * Reduced to connected or not before distinctUntilChanged, so repeated Connected states keep
     * one id and moves between other states emit nothing; e.g. Connecting, Connected, Connected,
     * Disconnected, Connected emits null, t1, null, t2.
     */
    override fun execute(parameters: Unit): Flow<Result2<Long?>> = localCacheRepository.webSocketStateFlow
        .map { it is ConnectionState.Connected }
        .distinctUntilChanged()
        .map { connected -> Result2.Success(if (connected) DateTimeProvider.now().toEpochMilliseconds() else null) }
}
