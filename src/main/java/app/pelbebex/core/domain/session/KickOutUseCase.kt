/*
 * Logs the user out locally: it moves the session to LoggedOut if it is not already there,
 * releases the websocket components and always emits Success(Unit).
 */
package app.pelbebex.core.domain.session

import app.domain.FlowUseCase
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.result.Result2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class KickOutUseCase(
    private val sessionRepo: DefaultSessionRepository,
    private val webSocketComponentManager: WebSocketComponentHolder,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result2<Unit>> = flow {
        val state = sessionRepo.getCurrentState()
        // State is written only when it differs, so an already LoggedOut session is left untouched.
        if (state != SessionState.LoggedOut) {
            sessionRepo.setSessionState(SessionState.LoggedOut)
        }
        // Release is called whatever the prior state was, so each repeated call reaches it.
        webSocketComponentManager.release()
        emit(Result2.Success(Unit))
    }
}
