/*
 * Streams one user's record, chosen by the id in Params, and wraps every emission in a success
 * value. A missing user passes through as a success holding null instead of becoming a failure.
 */
package app.pelbebex.core.domain.user

import app.chat.entity.UserEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveUserUseCase @Inject constructor(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<ObserveUserUseCase.Params, UserEntity?>(dispatcher) {

    override fun createFlow(parameters: Params): Flow<Result2<UserEntity?>> =
        userRepository
            .observeUserByUserId(userId = parameters.userId)
            .map {
                Result2.Success(it)
            }

    /**
     * Carries the user id through the base use case's single parameter type.
     */
    data class Params constructor(val userId: String)
}
