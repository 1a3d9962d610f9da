/*
 * Exposes the auth API client's phone country code list as a flow that emits once. The
 * ChatResponse is passed on as it is, with no mapping.
 */
package app.pelbebex.core.domain.register

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class GetSupportPhoneCountryCodeUseCase(
    private val registrationRepository: AuthApiClient,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, ChatResponse<List<PhoneCountryCode>>>(dispatcher) {

    override fun execute(parameters: Unit) = flow {
        val codes = getPhoneCountryCodes()
        emit(codes)
    }

    /**
     * This is public, so callers can fetch the codes without collecting a flow.
     */
    suspend fun getPhoneCountryCodes() = registrationRepository.getPhoneCountryCodes()
}
