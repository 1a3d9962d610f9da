/*
 * Emits a value each time connectivity is reported as restored within the last 500 ms. The value
 * is the epoch time in milliseconds when the network was first seen disconnected before that
 * recovery, or null. It combines the deduplicated network state with an (online, timestamp) pair.
 * Its disconnection bookkeeping lives in local variables, so each createFlow call tracks it
 * separately.
 */
package app.pelbebex.core.domain.network

import app.util.DateTimeProvider
import androidx.lifecycle.asFlow
import app.domain.FlowUseCase
import app.fileserver.NetworkStateMonitor
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class ObserveNetworkRecoveredUseCase(
    private val networkUtil: NetworkStateMonitor,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Long?>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Long?>> {
        // Captured once; if the flow starts while disconnected, the first recovery reports null
        // instead of a time.
        var previousNetworkState: NetworkStateMonitor.NetworkState? = networkUtil.networkState.value
        var previousDisconnectionTime: Long? = null
        return combine(
            networkUtil.networkState.asFlow().distinctUntilChanged(),
            networkUtil.connectivityWithTime.asFlow(),
        ) { networkState, networkRecoveredPair ->
            return@combine networkState to networkRecoveredPair
        }.filter { (networkState, isOnlineWithTime) ->
            if (networkState == NetworkStateMonitor.NetworkState.Disconnected) {
                // Only the first Disconnected state sets the time, so repeated emissions while
                // offline keep the earliest moment.
                if (previousDisconnectionTime == null) {
                    previousDisconnectionTime = DateTimeProvider.now().toEpochMilliseconds()
                }
            }
            // Pass only when connectivity came back less than 500 ms ago
            return@filter isOnlineWithTime.first && DateTimeProvider.now().toEpochMilliseconds() - (isOnlineWithTime.second
                ?: 0L) < 500L
        }.map {
            previousDisconnectionTime = if (previousNetworkState == NetworkStateMonitor.NetworkState.Disconnected) {
                previousNetworkState = null
                null
            } else {
                previousDisconnectionTime
            }
            // The time is cleared after emitting, so the next recovery reports a time only if a
            // new disconnection was seen first.
            Result2.Success(previousDisconnectionTime).also {
                previousDisconnectionTime = null
            }
        }
    }
}
