/*
 * Deletes the current user's account through the repository. Only on success does it tear down
 * local state: the websocket component, profile cache entries, the local session, the session
 * state, the access token and notifications. An Error result is emitted unchanged with no local
 * cleanup.
 */
package app.pelbebex.core.domain.user

import android.app.NotificationManager
import app.cache.LocalCacheRepository
import app.cache.UserProfileCache
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.session.SessionState
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteUserMeUseCase(
    private val userRepository: DefaultUserRepository,
    private val sessionRepository: DefaultSessionRepository,
    private val userProfileCacheManager: UserProfileCache,
    private val localCacheRepo: LocalCacheRepository,
    private val notificationManager: NotificationManager,
    private val webSocketComponentManager: WebSocketComponentHolder,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, ChatResponseEmpty>(dispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<ChatResponseEmpty>> {
        return flow {
            when (val result = userRepository.deleteUserMe()) {

                is Result2.Success -> {
                    // The cleanup steps run in sequence inside the flow. If any step throws, the
                    // remaining steps and the emit are skipped, and the exception reaches the
                    // collector.
                    webSocketComponentManager.release()

                    userProfileCacheManager
                        .invalidateMatching()

                    localCacheRepo.clearSession()
                    sessionRepository.setSessionState(SessionState.LoggedOut)

                    // The previous token is overwritten with blank strings and a zero, so the old
                    // credential no longer sits in the session repository.
                    sessionRepository.updateAccessToken(
                        AccessToken("", 0, "", "")
                    )

                    notificationManager.cancelAll()

                    // A new Success wrapping the same data is emitted, and only after every
                    // cleanup step has finished.
                    emit(Result2.Success(result.data))
                }

                is Result2.Error -> {
                    emit(result)
                }
            }

        }
    }
}
