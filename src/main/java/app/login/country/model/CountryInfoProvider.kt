/*
 * Builds CountryPhoneNumber values from a PhoneCountryCode. toLocale turns the country code into a
 * Locale, displayCountryName picks the name to show, and createCountryPhoneNumber joins these with
 * the numeric calling code.
 */
package app.login.country.model

import android.content.Context
import app.ui.res.AppStrings
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import java.util.Locale

class CountryInfoProvider(private val context: Context) {

    /**
     * A fixed entry for China: Locale("", "CN").country gives "CN", and the calling code is 86.
     */
    fun chinaCountry() = CountryPhoneNumber(
        countryName = context.getString(AppStrings.CHINA),
        countryLocalCode = Locale("", "CN").country,
        countryCallingCode = "86".toInt()
    )

    fun toLocale(phoneCountryCode: PhoneCountryCode) = Locale("", phoneCountryCode.country)

    fun displayCountryName(context: Context, phoneCountryCode: PhoneCountryCode, locale: Locale): String {
        // 중국 텍스트를 한자로 표기하려는 수작-
        return if (phoneCountryCode.code == "86" && Locale.getDefault().toString().contains("zh_CN")) {
            // Taken only for code "86" when the default locale string contains zh_CN; every other
            // case uses the Locale's display name in the default language.
            context.resources.getString(AppStrings.CHINA)
        } else {
            locale.displayName ?: ""
        }
    }

    suspend fun createCountryPhoneNumber(phoneCountryCode: PhoneCountryCode): CountryPhoneNumber {
        val locale = toLocale(phoneCountryCode)
        val displayCountryName = displayCountryName(context, phoneCountryCode, locale)
        // A calling code that is not a number becomes 0: "86" gives 86, but "a" gives 0.
        return CountryPhoneNumber(
            countryName = displayCountryName,
            countryLocalCode = phoneCountryCode.country,
            countryCallingCode = phoneCountryCode.code.toIntOrNull() ?: 0
        )
    }
}
