/*
 * Derives a connection banner state from the network and web-socket status streams and publishes
 * it through LiveData. A bit mask stored by setDetectFlags decides which streams are watched.
 * startDetection then combines those streams inside viewModelScope, so the flags must be set
 * before it runs. When the network status is watched and known, it decides the banner; otherwise
 * the socket state does.
 */
package app.banner.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.domain.network.ObserveNetworkUtilStatusUseCase
import app.pelbebex.domain.websocket.ObserveWebSocketStateUseCase
import app.alerts.consumers.asLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.fileserver.NetworkStateMonitor
import app.result.dataOrNull
import app.net.protocol.ConnectionState

class AwesomeBannerViewModel(
    private val observeWebSocketStateUseCase: ObserveWebSocketStateUseCase,
    private val getNetworkUtilUseCase: ObserveNetworkUtilStatusUseCase
) : ViewModel() {

    /**
     * Both flags are read only when startDetection builds its flow, so changing them later has no
     * effect until detection restarts.
     */
    private var networkEnabled = false
    private var webSocketEnabled = false
    /**
     * Holds the running collection so that a restart can cancel it first.
     */
    private var detectionJob: Job? = null
    private val stateLiveData = MutableLiveData<BannerState>()
    val state: LiveData<BannerState> = stateLiveData.also { it.asLiveData() }

    fun setDetectFlags(detectFlags: Int) {
        // Bit 0 enables network watching and bit 1 enables socket watching; e.g. 2 (0b10) watches
        // only the socket, and 3 watches both.
        networkEnabled = (detectFlags and 0b1) == 0b1
        webSocketEnabled = (detectFlags and 0b10) == 0b10
    }

    private fun mapWebSocketState(webSocketState: ConnectionState): BannerState {
        return when (webSocketState) {
            is ConnectionState.Connected -> {
                // A null value means nothing has been published yet, so the first Connected yields
                // Loading and later ones yield Reconnecting.
                if (stateLiveData.value == null) {
                    BannerState.Loading
                } else {
                    BannerState.Visible.Reconnecting
                }
            }

            else -> BannerState.Visible.Disconnected
        }
    }

    fun setOptionsAndDetect(layoutOptionsValue: Int) {
        // The flags must be stored first, because startDetection reads them while building the
        // flow.
        setDetectFlags(layoutOptionsValue)
        startDetection(
            getNetworkUtilUseCase, observeWebSocketStateUseCase
        )
    }

    fun startDetection(
        observeNetworkUtilUseCase: ObserveNetworkUtilStatusUseCase,
        observeWebSocketStateUseCase: ObserveWebSocketStateUseCase
    ) {
        // Stops any earlier collection so that only one job writes stateLiveData.
        detectionJob?.cancel()
        // Failed results become null through dataOrNull, and repeated values are dropped.
        val networkFlow = observeNetworkUtilUseCase(Unit).map {
            it.dataOrNull()
        }.distinctUntilChanged()

        val webSocketFlow = observeWebSocketStateUseCase(Unit).map {
            it.dataOrNull()
        }.distinctUntilChanged()
        // A disabled source is replaced by a single null, so combine still emits and that side
        // stays null. The job runs in viewModelScope and ends when the ViewModel is cleared.
        detectionJob = combine(
            if (networkEnabled) networkFlow
            else flowOf(null),
            if (webSocketEnabled) webSocketFlow
            else flowOf(null)
        ) { networkState, websocketState ->
            networkState to websocketState
        }.distinctUntilChanged().onEach { (networkState, webSocketState) ->
            if (networkState == null) {
                // do nothing
            } else {
                // With a known network state, a Disconnected network takes priority; otherwise a
                // missing socket state hides the banner.
                stateLiveData.value =
                    if (networkState is NetworkStateMonitor.NetworkState.Disconnected) BannerState.Visible.Connected
                    else if (webSocketState == null) BannerState.Hidden else mapWebSocketState(webSocketState)
            }
            // The empty let returns Unit, so the elvis branch runs only when the network state is
            // null. The socket state alone then drives the banner, and nothing is published when
            // both are null.
            networkState?.let {
            } ?: webSocketState?.let {
                stateLiveData.value = mapWebSocketState(it)
            }
        }.launchIn(viewModelScope)
    }
}
