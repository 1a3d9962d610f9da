/*
 * Logs the user out on the server through the user repository. Only when that succeeds does it
 * clear local session state: it releases the websocket component, invalidates the profile cache,
 * clears the cached session, marks the session logged out, replaces the stored access token with
 * an empty one and cancels all notifications. A failed logout emits the repository's error
 * unchanged and leaves local state untouched.
 */
package app.pelbebex.core.domain.session

import android.app.NotificationManager
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.cache.LocalCacheRepository
import app.cache.UserProfileCache
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.domain.FlowUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LogoutUseCase(
    private val sessionRepository: DefaultSessionRepository,
    private val userRepository: DefaultUserRepository,
    private val userProfileCacheManager: UserProfileCache,
    private val localCacheRepo: LocalCacheRepository,
    private val notificationManager: NotificationManager,
    private val webSocketComponentManager: WebSocketComponentHolder,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Unit>> = flow {
        when (val unit = userRepository.logout()) {
            is Result.Success -> {
                // clear profile cache
                // clear session cache
                webSocketComponentManager.release()
                userProfileCacheManager.invalidateMatching()
                localCacheRepo.clearSession()
                sessionRepository.setSessionState(SessionState.LoggedOut)


                // clear session's access token
                sessionRepository.updateAccessToken(
                    AccessToken("", 0, "", "")
                )

                // removeAllNotification
                notificationManager.cancelAll()

                // Emitted only after every cleanup call returns. An exception in any of them ends
                // the flow without this emission.
                emit(Result.Success(Unit))
            }
            is Result.Error -> emit(unit)
        }
    }
}
