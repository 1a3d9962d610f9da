/*
 * Registers a new account through the auth client and, on success, turns the response into a
 * logged-in session for the registering phone number. The flow marks the session LoggedIn, stores
 * the returned token and clears every posted notification. It then tries to attach the current
 * user's id. A register error is rethrown from the flow, while a failed user lookup still ends in
 * success.
 */
package app.pelbebex.core.domain.register

import android.app.NotificationManager

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RegisterUseCase(
    private val registrationRepository: AuthApiClient,
    private val userRepository: DefaultUserRepository,
    private val sessionRepository: DefaultSessionRepository,
    private val notificationManager : NotificationManager,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<PostRegister, Unit>(dispatcher) {

    override fun execute(parameters: PostRegister): Flow<Result2<Unit>> = flow {
        // Only the register call decides failure; nothing after it emits an error.
        when(val registration = requestRegister(parameters)) {
            is Result2.Error -> throw registration.exception
            is Result2.Success -> {
                sessionRepository.setSessionState(SessionState.LoggedIn)
                // The token payload sits in the response's data field and is stored together with
                // the phone number from the same request.
                val tokenDate = registration.data.data!!
                sessionRepository.createSession(parameters.phone, tokenDate)
                notificationManager.cancelAll()
                // Runs only after createSession, so the id is attached to the session just
                // created; a failed lookup leaves that session without a user id.
                when (val result = userRepository.fetchUserMe()) {
                    is Result2.Success -> {
                        // 将用户id添加到session中
                        result.data.apply {
                            sessionRepository.attachUserWithSession(id)
                        }
                    }
                    is Result2.Error -> {
                        // 获取登录用户失败，则什么都不做
                    }
                }
                emit(Result2.Success(Unit))
            }
        }
    }

    suspend fun requestRegister(register: PostRegister): Result2<ChatResponse<AccessToken>> {
        return registrationRepository.register(register)
    }
}
