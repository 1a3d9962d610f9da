/*
 * Sends a phone check request to the auth API client and turns the numeric status into a
 * PhoneCheckStatus. The flow emits once, either as a success or with the client's error passed
 * through.
 */
package app.pelbebex.core.domain.register

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class IsPhoneCanRegisterUseCase(
    private val registrationRepository: AuthApiClient,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<PostPhoneCheck, IsPhoneCanRegisterUseCase.PhoneCheckStatus>(dispatcher) {

    override fun execute(parameters: PostPhoneCheck) = flow {
        val status = checkPhone(parameters)
        val result = when (status) {
            is Result2.Success -> {
                // 1 means available and 2 means unavailable. Any other value, including null,
                // throws from inside the flow rather than emitting a Result2.Error.
                val code = when (status.data.data) {
                    1 -> PhoneCheckStatus.AvailableStatus
                    2 -> PhoneCheckStatus.UnavailableStatus
                    else -> throw IllegalArgumentException("unknown status")
                }
                Result2.Success(code)
            }
            is Result2.Error -> status
        }
        emit(result)
    }

    suspend fun checkPhone(phoneCheck: PostPhoneCheck) = registrationRepository.checkPhone(phoneCheck)

    /**
     * Both cases are singleton objects, so callers can match them with is or ==.
     */
    sealed class PhoneCheckStatus {
        object UnavailableStatus : PhoneCheckStatus()
        object AvailableStatus : PhoneCheckStatus()
    }
}
