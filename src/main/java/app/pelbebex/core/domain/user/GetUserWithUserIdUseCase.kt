/*
 * Looks up one user by id through the repository and emits the answer once as a Success; a null
 * entity from the lookup is emitted as a Success holding null.
 */
package app.pelbebex.core.domain.user

import app.chat.entity.UserEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetUserWithUserIdUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<String, UserEntity?>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<UserEntity?>> = flow {
        // No Error is built here, so an exception from findUserById leaves this flow uncaught.
        emit(Result2.Success(userRepository.findUserById(parameters)))
    }
}
