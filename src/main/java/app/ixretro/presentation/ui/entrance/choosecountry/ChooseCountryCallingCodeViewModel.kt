/*
 * Loads the selectable countries with their calling codes and saves the one the user picks. On
 * creation it runs the supported-codes use case once in viewModelScope and maps each response
 * entry through CountryInfoProvider into the countries LiveData. When the use case reports an
 * error, it uses two string-array resources bundled with the app instead. saveCountry is the only
 * write path and sends the picked country to SaveCountryUseCase.
 */
package app.ixretro.presentation.ui.entrance.choosecountry

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.chat.api.errors.logOnChatApiFailure
import app.pelbebex.core.domain.register.GetSupportPhoneCountryCodeUseCase
import app.pelbebex.core.domain.user.SaveCountryUseCase
import app.ixretro.presentation.R
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.asLiveData
import app.login.country.model.CountryInfoProvider
import app.login.country.model.CountryPhoneNumber
import app.result.Result2 as Result
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ChooseCountryCallingCodeViewModel(
    private val viewInteractionDelegate: AlertViewDelegate,
    getSupportPhoneCountryCodeUseCase: GetSupportPhoneCountryCodeUseCase,
    private val saveUserCountryCodeUseCase: SaveCountryUseCase,
    private val countryPhoneNumberMapper: CountryInfoProvider,
    application: Application,
) : AndroidViewModel(application) {
    private val mutableCountries = MutableLiveData<List<CountryPhoneNumber>>()
    val countries: LiveData<List<CountryPhoneNumber>> = mutableCountries.asLiveData()

    init {
        // Runs once per view model instance; the collection ends when viewModelScope is cancelled.
        // The delegate calls wrap the whole collection.
        getSupportPhoneCountryCodeUseCase.invoke(Unit)
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val response = result.data
                        // A successful call whose status is false, or whose data is null, leaves
                        // countries unset, so the list stays empty and no fallback is used.
                        if (response.status) {
                            val countries = response.data
                            if (countries != null) {
                                mutableCountries.value = convertCountryPhoneNumberList(countries)
                            }
                        }
                    }
                    is Result.Error -> {
                        // Fall back to the country codes bundled with the app
                        mutableCountries.value = convertCountryPhoneNumberList(loadCountryCodes())
                        // The fallback list is published before the failure is logged.
                        result.exception.logOnChatApiFailure()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Keeps the input order: each PhoneCountryCode becomes one CountryPhoneNumber at the same
     * index.
     */
    suspend fun convertCountryPhoneNumberList(
        phoneCountryCodeList: List<PhoneCountryCode>,
    ): List<CountryPhoneNumber> = arrayListOf<CountryPhoneNumber>().apply {
        phoneCountryCodeList.forEach {
            add(countryPhoneNumberMapper.createCountryPhoneNumber(it))
        }
    }
    private fun loadCountryCodes(): List<PhoneCountryCode> {
        val countryCodes = getApplication<Application>().resources.getStringArray(
            R.array.country_phone_number_code
        )
        val countryNames = getApplication<Application>().resources.getStringArray(
            R.array.country_phone_number_country
        )
        // Codes and names are paired by index and cut to the shorter array. For example, 200 codes
        // and 198 names give 198 entries, and the last two codes are dropped.
        return List(minOf(countryCodes.size, countryNames.size)) {
            PhoneCountryCode(code = countryCodes[it], country = countryNames[it])
        }
    }
    fun saveCountry(countryPhoneNumber: CountryPhoneNumber) {
        saveUserCountryCodeUseCase.execute(
            SaveCountryUseCase.Params(
                countryName = countryPhoneNumber.countryName,
                countryLocalCode = countryPhoneNumber.countryLocalCode,
                countryCallingCode = countryPhoneNumber.countryCallingCode.toString(),
            )
        )
    }
}
