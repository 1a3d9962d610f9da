/*
 * Changes the password by passing the old and new values from Parameters to the repository and
 * emitting its Result2 as the flow's single value. Neither password is checked or compared here.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChangePasswordUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<ChangePasswordUseCase.Parameters, Unit>(
    dispatcher
) {
    override fun createFlow(
        parameters: Parameters,
    ): Flow<Result2<Unit>> {
        return flow {
            // The flow builder is cold, so the repository call runs only when the flow is
            // collected.
            emit(
                userRepository.changePassword(
                    parameters.oldPassword,
                    parameters.newPassword,
                ),
            )
        }
    }

    data class Parameters(
        val oldPassword: String,
        val newPassword: String,
    )
}
