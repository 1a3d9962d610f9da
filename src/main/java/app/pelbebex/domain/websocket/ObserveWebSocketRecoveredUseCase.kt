/*
 * Turns the cached WebSocket state stream into one success result per return to Connected,
 * carrying the epoch-millisecond time the connection was first seen lost, or null.
 */
package app.pelbebex.domain.websocket

import app.util.DateTimeProvider
import app.cache.LocalCacheRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import app.domain.FlowUseCase
import app.result.Result2
import app.net.protocol.ConnectionState

class ObserveWebSocketRecoveredUseCase(
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Long?>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result2<Long?>> {
        // Kept per execute call and set only by the first non-connected state, so a Disconnected
        // then Connecting run keeps the earlier time.
        var poppedAt: Long? = null
        var previous: ConnectionState? = null

        // Remembers when the connection was lost; a connected state that follows an earlier state passes through.
        return localCacheRepository.webSocketStateFlow
            .filterNotNull()
            .filter {
                val shouldPop = it !is ConnectionState.Connected
                if (shouldPop && poppedAt == null) {
                    poppedAt = DateTimeProvider.now().toEpochMilliseconds()
                }
                // A Connected arriving with no earlier state is dropped; one right after another
                // Connected emits null.
                val shouldEmit = !shouldPop && previous != null
                previous = it
                shouldEmit
            }
            .map {
                // Clearing here lets the next outage record a fresh time.
                Result2.Success(poppedAt).also {
                    poppedAt = null
                }
            }
    }
}
