/*
 * Emits a Unit success each time the websocket connection should be checked. While the session is
 * logged in, a 30-second ticker restarts observation of the socket's state stream, and each socket
 * state is then filtered against the device network and the time since the server last answered.
 * Because transformLatest cancels the previous inner flow, a session change stops the ticker, and
 * each tick replaces the previous state subscription.
 */
package app.pelbebex.core.domain.session

import app.domain.FlowUseCase
import app.fileserver.NetworkStateMonitor
import app.fileserver.NetworkStateMonitor.NetworkState
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.net.protocol.ConnectionState
import app.result.Result2
import app.websocket.events.WebSocketFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.withIndex

@OptIn(kotlinx.coroutines.FlowPreview::class)
class WebSocketHealthCheckUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val webSocketRepository: WebSocketFacade,
    private val networkUtil: NetworkStateMonitor,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> {
        return sessionRepository.getSessionStatePublisher()
            .asFlow()
            .transformLatest { state ->
                if (state == SessionState.LoggedIn) {
                    // While logged in, the ticker emits every 30 s, numbered so that
                    // distinctUntilChanged lets each tick through and the socket state stream is
                    // resubscribed on it; other session states emit a single null.
                    emitAll(
                        ticker(30_000L)
                            .consumeAsFlow()
                            .withIndex()
                    )
                } else {
                    // Other states still lead to one socket-state subscription;
                    // distinctUntilChanged drops the repeated null when the session moves between
                    // two non-logged-in states.
                    emitAll(flowOf(null))
                }
            }.distinctUntilChanged()
            .transformLatest {
                // Each tick or null cancels the running observation and starts a fresh one.
                emitAll(webSocketRepository.observeStateChanges())
            }
            .filterNot { it is ConnectionState.Failed }
            .filter { state ->
                /*
                 * Используем два условия:
                 * 1. если за последние 30 секунд не получали ничего от сервера, проверяем соединение
                 * 2. если вэбсокет не подключен, то тоже проверяем
                 */
                val lastServerTime = webSocketRepository.getServerTime()
                // Example: if the server last answered 40 000 ms ago, 40 000 ≥ 30 000, so a check
                // is needed even while Connected; at 10 000 ms and Connected, none is needed.
                val needsCheck = lastServerTime == null ||
                        ((app.util.DateTimeProvider.now().toEpochMilliseconds() - lastServerTime) >= 30_000) ||
                        state !is ConnectionState.Connected
                // The network state is only read when a socket state arrives, so a network change
                // alone emits nothing.
                networkUtil.networkState.value is NetworkState.Connected && needsCheck
            }
            .onStart {
                // Runs on every collection, before the session publisher is subscribed: connect,
                // wait 500 ms, then disconnect.
                webSocketRepository.connect()
                delay(500)
                webSocketRepository.disconnect()
            }.map { Result2.Success(Unit) }
    }
}
