/*
 * Registers a push token with the user repository and emits the repository's Result2 once.
 */
package app.pelbebex.domain.push

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostNotification
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncPushNotificationTokenUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<SyncPushNotificationTokenUseCase.Parameters, Unit>(dispatcher) {

    override fun execute(parameters: Parameters): Flow<Result2<Unit>> = flow {
        // The second constructor argument keeps its default value
        emit(userRepository.addNotificationToken(PostNotification(parameters.pushToken, bundleId = parameters.brandCode)))
    }

    /**
     * brandCode is sent to the repository in the bundleId field of PostNotification.
     */
    data class Parameters(val pushToken: String, val brandCode: String)

}
