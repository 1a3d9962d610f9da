/*
 * Exposes the monitor's network state as a flow and wraps every observed value in Result2.Success;
 * unlike the recovery observer, it does not drop repeated identical states.
 */
package app.pelbebex.core.domain.network

import androidx.lifecycle.asFlow
import app.domain.FlowUseCase
import app.fileserver.NetworkStateMonitor
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveNetworkUtilStatusUseCase(
    private val networkUtil: NetworkStateMonitor,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, NetworkStateMonitor.NetworkState>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<NetworkStateMonitor.NetworkState>> {
        return networkUtil.networkState.asFlow().map { Result2.Success(it) }
    }
}
