/*
 * Marks the stored session LoggedIn and, after a fixed 500 ms pause, emits LoginStateSuccess; the
 * result does not depend on any stored token or server check.
 */
package app.pelbebex.core.domain.session

import app.domain.FlowUseCase
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.result.Result2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AutomaticallyLoginUseCase(
    private val sessionRepository: DefaultSessionRepository,
    coroutineDispatcher: CoroutineDispatcher,
) :
    FlowUseCase<Unit, AutomaticallyLoginUseCase.LoginState>(coroutineDispatcher) {

    sealed class LoginState {
        object LoginStateIdle : LoginState()
        object LoginStateSuccess : LoginState()
        object LoginStateFailure : LoginState()
    }

    override fun execute(parameters: Unit): Flow<Result2<LoginState>> = flow {
        sessionRepository.setSessionState(SessionState.LoggedIn)
        // The delay comes after the state write, so observers of the session see LoggedIn before
        // this flow emits.
        delay(500)
        emit(Result2.Success(LoginState.LoginStateSuccess))
    }
}
