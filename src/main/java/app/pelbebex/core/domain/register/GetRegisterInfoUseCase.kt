/*
 * Fetches a registered count from the auth API client and maps it to how a registration field
 * should be shown. An error from the fetch is emitted unchanged.
 */
package app.pelbebex.core.domain.register

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class GetRegisterInfoUseCase(
    private val registrationRepository: AuthApiClient,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, GetRegisterInfoUseCase.RegisterFieldRequirement>(coroutineDispatcher) {

    override fun execute(parameters: Unit) = flow {
        val count = registrationRepository.fetchRegisteredCount()

        val result = when (count) {
            is Result2.Success -> {
                // The payload is asserted non-null, so a success carrying null throws. 1 hides the
                // field, 2 makes it optional, and any other value, such as 0 or 3, makes it
                // required.
                val result = when (count.data.data!!) {
                    1 -> RegisterFieldRequirement.Hide
                    2 -> RegisterFieldRequirement.Optional
                    else -> RegisterFieldRequirement.Required
                }
                Result2.Success(result)
            }
            is Result2.Error -> count
        }
        emit(result)
    }

    enum class RegisterFieldRequirement {
        Hide,
        Optional,
        Required,
    }
}
