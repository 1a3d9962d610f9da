/*
 * Logs in through the auth repository and turns the response into a LoginOutcome. A failed login
 * is rethrown inside the flow, so it leaves the returned flow as an exception rather than as an
 * emitted error. On success the session is marked logged in and created with the returned token.
 * The previous-session time that createSession returns decides the rest. With none, notifications
 * are cleared and the fetched profile's id is attached to the session.
 */
package app.pelbebex.core.domain.session

import kotlinx.datetime.until
import kotlinx.datetime.DateTimeUnit
import android.app.NotificationManager
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.remote.AuthRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.user.DefaultUserRepository
import app.domain.FlowUseCase
import app.result.Result2 as Result
import app.util.DateTimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class LoginUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val loginRepository: AuthRepository,
    private val userRepository: DefaultUserRepository,
    private val notificationManager: NotificationManager,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<PostLogin, LoginUseCase.LoginOutcome>(coroutineDispatcher) {

    override fun execute(parameters: PostLogin): Flow<Result<LoginOutcome>> {
        val loginResult = flow {
            when (val result = login(parameters)) {
                is Result.Success -> emit(result.data)
                is Result.Error -> throw result.exception
            }
        }

        return loginResult.map { chatResponse ->
            sessionRepository.setSessionState(SessionState.LoggedIn)
            // A success response without token data throws here and fails the flow.
            val accessToken = chatResponse.data!!
            val lastSessionAt = sessionRepository.createSession(
                phone = parameters.phone,
                accessToken = accessToken
            )
            // The first-login path. A failed profile fetch is ignored, so login still succeeds
            // without a user attached to the session.
            if (lastSessionAt == null) {
                // removeAllNotification
                notificationManager.cancelAll()

                // refresh user profile
                when (val userResult = userRepository.fetchUserMe()) {
                    is Result.Success -> {
                        sessionRepository.attachUserWithSession(userResult.data.id)
                    }
                    is Result.Error -> {}
                }
            }

            // time passed since the previous session, 0 when there was none
            val elapsedSinceLastSession = lastSessionAt?.let {
                // Counts whole days in the provider's time zone. A session one day ago gives 1,
                // and one two days ago gives 2.
                it.until(DateTimeProvider.now(), DateTimeUnit.DAY, DateTimeProvider.timeZone())
            } ?: 0L

            Result.Success(
                LoginUseCase.LoginOutcome.Continuous.takeIf {
                    // A null lastSessionAt always yields BeenAwhile, even though the elapsed count
                    // defaults to 0. Otherwise 1 day gives Continuous and 2 days gives BeenAwhile.
                    lastSessionAt != null && elapsedSinceLastSession <= LONG_ABSENCE_THRESHOLD
                } ?: LoginUseCase.LoginOutcome.BeenAwhile
            )
        }
    }

    /**
     * Returns the repository result unchanged; execute turns its Error into a thrown exception.
     */
    suspend fun login(login: PostLogin): Result<ChatResponse<AccessToken>> = loginRepository.login(login)

    enum class LoginOutcome() {
        BeenAwhile,
        Continuous
    }

    companion object {
        /**
         * The largest number of whole days since the last session that still counts as Continuous.
         */
        private const val LONG_ABSENCE_THRESHOLD = 1L
    }
}
