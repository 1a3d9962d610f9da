/*
 * Holds the state of the first registration step: the selected country, the typed phone number,
 * its validation result and the terms checkbox, and turns the last two into a canGoNext flag. The
 * country is filled by fetchUserCountryCode from the device locale and two string arrays, falling
 * back to chinaCountry when the result is not a success, and setCountryPhoneNumber can replace it.
 * The validator reads the current country each time it runs, so a country change affects the next
 * check. validatePhoneNumberIsRegister sends the calling code plus number to the server and
 * publishes a PhoneCheckResult on success, or routes a connection failure to the alert delegate.
 * Both server flows run in viewModelScope and bracket their work with the delegate's
 * releaseViewModel and clearViewModel calls.
 */
package app.ixretro.presentation.ui.entrance.register

import timber.log.Timber
import android.app.Application
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.prefs.AppPreferences
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase
import app.ixretro.presentation.R
import app.alerts.consumers.FunctionValidator
import app.alerts.consumers.TextTransformer
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.login.country.model.CountryInfoProvider
import app.login.country.model.CountryPhoneNumber
import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.result.SingleEvent as Event
import app.result.Result2
import app.result.dataOrNull
import app.result.isSucceeded
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/**
 * The application is used only to read the locale and the two country string arrays.
 */
class RegisterStep1ViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val pref: AppPreferences,
    private val isPhoneCanRegisterUseCase: IsPhoneCanRegisterUseCase,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val fetchUserCountryCodeUseCase: FetchUserCountryCodeUseCase,
    private val countryPhoneNumberMapper: CountryInfoProvider,
    application: Application
) : AndroidViewModel(application) {

    // the data flow of country code

    private val selectedCountryPhoneNumberLive = MutableLiveData<CountryPhoneNumber>()

    /**
     * Read-only view of the selected country; the validator and validatePhoneNumberIsRegister read
     * the same backing value directly.
     */
    val countryPhoneNumber: LiveData<CountryPhoneNumber> =
        selectedCountryPhoneNumberLive

    // input state
    private val phoneNumberInputState: MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult> =
        MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    /**
     * Holds no value until setAgreeToTerms is first called, and the mediator treats that as not
     * agreed.
     */
    private val agreeToTerms = MutableLiveData<Boolean>()

    // result from the input phone number to server
    private val registerShareResult = MutableLiveData<Event<RegisterShareViewModel.PhoneCheckResult>>()
    /**
     * Receives a new Event for each successful server check; failures never reach it.
     */
    val registerShareResultLive: LiveData<Event<RegisterShareViewModel.PhoneCheckResult>> =
        registerShareResult

    // error result from server
    private val phoneCheckError =
        MutableLiveData<Event<ChatFailure.ConnectionFailure>>()

    // the data bindings
    private val phoneNumberText = MutableLiveData("")
    /**
     * distinctUntilChanged stops observers from being notified when the same text is set again.
     */
    val phoneNumberLive: LiveData<String> = Transformations.distinctUntilChanged(phoneNumberText)

    // a new validator is created on every access
    val phoneNumberValidator: TextTransformer
        get() = FunctionValidator { char ->
            try {
                // Uses the selected country's local code as the parse region, or chinaCountry's
                // when nothing has been selected yet.
                val countryCode = selectedCountryPhoneNumberLive.value?.countryLocalCode ?:
                countryPhoneNumberMapper.chinaCountry().countryLocalCode

                // parse throws on text it cannot read as a number, which the catch below turns
                // into Fail, so only text that parses and passes isValidNumber for that region
                // gives Success.
                if (phoneNumberUtil.isValidNumber(
                        phoneNumberUtil.parse(
                            char,
                            countryCode
                        )
                    )
                ) {
                    VerifyResult.Success
                } else {
                    VerifyResult.Fail
                }
            } catch (e: Exception) {
                VerifyResult.Fail
            }
        }

    /**
     * Each source recomputes the flag from the latest values of both, so it is true only when
     * terms are agreed and the last input state passed; for example agree true with a null state
     * gives false, and a later passing state turns it true.
     */
    private val canGoNextMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(agreeToTerms) { checked ->
            value = checked &&
                    (phoneNumberInputState.value?.validatorResult == true)
        }
        addSource(phoneNumberInputState) { validatorResult ->
            value = (validatorResult?.validatorResult == true) &&
                    (agreeToTerms.value == true)
        }
    }

    val canGoNext: LiveData<Boolean>
        get() = canGoNextMediator

    /**
     * Also called after a successful server check so the field is emptied.
     */
    fun clearPhoneNumber() {
        phoneNumberText.value = ""
    }

    fun fetchUserCountryCode() {
        val locale = ConfigurationCompat.getLocales(getApplication<Application>().resources.configuration).get(0)!!
        val countryNames = getApplication<Application>().resources.getStringArray(R.array.country_phone_number_country).toList()
        val countryCallingCodes = getApplication<Application>().resources.getStringArray(R.array.country_phone_number_code).toList()
        val params = FetchUserCountryCodeUseCase.Params(locale, countryNames, countryCallingCodes)
        // onStart runs before collection, catch handles upstream exceptions, and onCompletion runs
        // afterwards in both cases, so a thrown error reaches clearViewModel twice.
        fetchUserCountryCodeUseCase(params).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            if (result.isSucceeded) {
                // dataOrNull!! relies on a succeeded result always carrying data.
                setCountryPhoneNumber(countryPhoneNumberMapper.createCountryPhoneNumber(result.dataOrNull!!))
            } else {
                setCountryPhoneNumber(countryPhoneNumberMapper.chinaCountry())
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    fun setPhoneInputState(state: WidgetSingleLineTextInputBox.TextValidatorResult?) {
        phoneNumberInputState.value = state
    }

    fun setPhoneNumber(text: String) {
        phoneNumberText.value = text
    }

    fun setAgreeToTerms(isChecked: Boolean) {
        agreeToTerms.value = isChecked
    }

    fun setCountryPhoneNumber(countryPhoneNumber: CountryPhoneNumber) {
        selectedCountryPhoneNumberLive.value = countryPhoneNumber
    }

    fun validatePhoneNumberIsRegister(
        phoneNumber: String
    ) {
        // check the phone can be registered from server
        val countryCallingCode = selectedCountryPhoneNumberLive.value?.countryCallingCode
        // An empty country name is sent when no country has been selected.
        val countryCode = selectedCountryPhoneNumberLive.value?.countryName ?: ""
        val currentDeviceId = pref.deviceId
        val postPhoneCheck =
            PostPhoneCheck(countryCode, currentDeviceId, "$countryCallingCode$phoneNumber")
        isPhoneCanRegisterUseCase(postPhoneCheck).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result ->
            if (result is Result2.Success) {
                // Empties the text field before publishing, while the result keeps the phoneNumber
                // argument that was checked.
                clearPhoneNumber()
                val phoneCheckResult = RegisterShareViewModel.PhoneCheckResult(
                        phoneVerifyStatus = result.data,
                        phoneNumber = phoneNumber,
                        callingCode = countryCallingCode.toString(),
                        countryCode = countryPhoneNumber.value?.countryName ?: ""
                )
                registerShareResult.value = Event(phoneCheckResult)
            } else if (result is Result2.Error) {
                var exception: Throwable? = result.exception

                // walk the cause chain for a connection failure reported by the api
                while (exception != null) {
                    // Only a ChatApiException whose status is a ConnectionFailure is shown, and
                    // the loop stops at the first one; any other error ends without output from
                    // this method.
                    if (exception is ChatApiException) {
                        if (exception.errorStatus is ChatFailure.ConnectionFailure) {
                            viewInteractionDelegate.handleConnectionError(exception.errorStatus as ChatFailure.ConnectionFailure,
                                    isPhoneCanRegisterUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                            )
                            Timber.d(exception.errorStatus.message)
                            break
                        }
                    }
                    exception = exception.cause
                }
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }
}
