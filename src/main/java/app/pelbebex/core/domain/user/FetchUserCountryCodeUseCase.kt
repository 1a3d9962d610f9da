/*
 * Resolves the user's phone country code as a calling-code and region pair. A pair saved in
 * preferences wins. Otherwise the server's list is matched against the device locale's country. If
 * that request fails, the caller's parallel lists are used instead, and 86/CN is the fallback when
 * nothing matches. Every path emits a single Success.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.pelbebex.prefs.AppPreferences
import app.result.Result2
import app.result.dataOrNull
import app.result.isSucceeded
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import java.util.Locale

class FetchUserCountryCodeUseCase(
    private val registrationRepository: AuthApiClient,
    private val pref: AppPreferences,
    coroutineDispatcher: CoroutineDispatcher,
): FlowUseCase<FetchUserCountryCodeUseCase.Params, PhoneCountryCode>(coroutineDispatcher) {

    /**
     * countryCodes and countryCallingCode are parallel lists: index i of one belongs with index i
     * of the other. countryCallingCode must be at least as long.
     */
    data class Params(
        val deviceLocale: Locale,
        val countryCodes: List<String>,
        val countryCallingCode: List<String>,
    )

    override fun createFlow(parameters: Params): Flow<Result2<PhoneCountryCode>> {
        /**
         * getSavedCountryCode runs when createFlow is called, not on collection, so preferences
         * are read once per created flow.
         */
        return flowOf(getSavedCountryCode())
            .flatMapLatest { savedCountryCode ->
                if (savedCountryCode != null) {
                    flowOf(Result2.Success(savedCountryCode))
                } else {
                    mappingDeviceLocale(parameters)
                }
            }
    }

    // (calling code, country code)
    private fun createDefaultCountryCode() = PhoneCountryCode("86", "CN")

    /**
     * Both preference values must be present; a saved region without a calling code counts as
     * nothing saved.
     */
    private fun getSavedCountryCode(): PhoneCountryCode? {
        val country = pref.userCountryLocalCode ?: return null
        val countryCallingCode = pref.userCountryCodeWithoutPlus ?: return null
        return PhoneCountryCode(countryCallingCode, country)
    }

    private fun mappingDeviceLocale(parameters: Params) = flow {
        val response = registrationRepository.getPhoneCountryCodes()
        val deviceCountry = parameters.deviceLocale.country
        val countryCode: PhoneCountryCode
        if (response.isSucceeded) {
            // A successful response with null data, or with no entry whose country equals the
            // locale's, falls back to the default.
            countryCode = response
                .dataOrNull<ChatResponse<List<PhoneCountryCode>>?>()
                ?.data
                ?.firstOrNull { it.country == deviceCountry }
                ?: createDefaultCountryCode()
        } else {
            // Example: countryCodes ["US","JP"] with locale country JP gives index 1, so the pair
            // is (countryCallingCode[1], "JP"). A country absent from the list gives -1 and the
            // default.
            val countryCodeIndex = parameters.countryCodes.indexOf(deviceCountry)
            countryCode = if (countryCodeIndex != -1) {
                PhoneCountryCode(
                    parameters.countryCallingCode[countryCodeIndex],
                    parameters.countryCodes[countryCodeIndex]
                )
            } else {
                createDefaultCountryCode()
            }
        }
        emit(Result2.Success(countryCode))
    }
}
