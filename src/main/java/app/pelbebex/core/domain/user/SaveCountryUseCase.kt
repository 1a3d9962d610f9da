/*
 * Saves the chosen country's name, local code and calling code to app preferences, writing the
 * three fields one after another in a single execute call.
 */
package app.pelbebex.core.domain.user

import app.pelbebex.prefs.AppPreferences

class SaveCountryUseCase(
    private val pelbeBexPreferenceFeature: AppPreferences
) {

    fun execute(parameters: Params) {
        pelbeBexPreferenceFeature.userCountryName = parameters.countryName
        pelbeBexPreferenceFeature.userCountryLocalCode = parameters.countryLocalCode
        pelbeBexPreferenceFeature.userCountryCodeWithoutPlus = parameters.countryCallingCode
    }

    data class Params(
        val countryName: String,
        val countryLocalCode: String,
        val countryCallingCode: String
    )
}
