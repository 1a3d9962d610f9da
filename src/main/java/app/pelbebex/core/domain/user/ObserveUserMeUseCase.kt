/*
 * Streams the signed-in user's record by following the current session to its user id and then
 * observing that user in the user repository. The session and the user each pass through
 * mapOrFail, whose lambdas supply the message for a missing session or a missing user. The final
 * map wraps each user that gets through in a success value.
 */
package app.pelbebex.core.domain.user

import app.chat.entity.UserEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.compress.requireNotNull as mapOrFail
import app.result.Result2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class ObserveUserMeUseCase @Inject constructor(
    private val userRepository: DefaultUserRepository,
    private val sessionRepository: DefaultSessionRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, UserEntity>(dispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<UserEntity>> =
        sessionRepository
            .observeSessionEntity()
            .mapOrFail {
                "couldn't find the session in database"
            }
            .flatMapLatest {
                // Whenever the session emits again, flatMapLatest switches to the stream for the
                // new userId, so the previous user is no longer observed.
                userRepository.observeUserByUserId(it.userId)
            }
            .mapOrFail {
                "couldn't find the user in database"
            }
            .map {
                Result2.Success(it)
            }

}
