/*
 * Observes one user by id through the user repository and wraps every emitted value, including
 * null, in Result2.Success; no error result is produced here.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.chat.entity.UserEntity
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map

class ObserveDirectUserUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<ObserveDirectUserUseCase.Params, UserEntity?>(dispatcher) {
    override fun createFlow(parameters: Params)  =
        userRepository.observeUserByUserId(parameters.userId)
            .map { Result2.Success(it) }


    data class Params(val userId: String)
}
