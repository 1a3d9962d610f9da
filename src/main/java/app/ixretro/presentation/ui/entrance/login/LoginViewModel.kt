/*
 * Runs a phone-and-password login screen. fetchUserCountryCode picks a default country from the
 * device locale, falling back to chinaCountry on failure, and then seeds the form from saved
 * preferences. The phone and password validator results feed a mediator that enables login only
 * when both pass. login sends the calling code joined to the phone digits. On success it saves
 * preferences and emits the outcome as a one-shot event. An unauthorized failure is emitted to the
 * screen, and other connection failures go to the delegate.
 */
package app.ixretro.presentation.ui.entrance.login

import android.app.Application
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.data.api.exception.ChatApiException
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.pelbebex.prefs.AppPreferences
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.session.LoginUseCase
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase
import app.ixretro.presentation.R
import app.alerts.consumers.FunctionValidator
import app.alerts.consumers.TextTransformer
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.login.country.model.CountryInfoProvider
import app.login.country.model.CountryPhoneNumber
import app.login.status.UserStatus
import app.widget.validator.WidgetValidatorView
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.result.Result2 as Result
import app.result.SingleEvent
import app.result.dataOrNull
import app.result.isSucceeded
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger

class LoginViewModel(
    private val phoneNumberUtil: PhoneNumberUtil,
    private val loginUseCase: LoginUseCase,
    private val pref: AppPreferences,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val fetchUserCountryCodeUseCase: FetchUserCountryCodeUseCase,
    private val countryPhoneNumberMapper: CountryInfoProvider,
    val savedStateHandle: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {

    /**
     * A mutable working record changed in place by the handlers below. It is only published
     * through copy(), so formState observers get snapshots rather than this shared instance.
     */
    private val loginForm: UserStatus = UserStatus("", "", "", false, "", "")

    private var mutableCountryPhoneNumber = MutableLiveData<CountryPhoneNumber>()
    val countryPhoneNumber = mutableCountryPhoneNumber.asLiveData()

    /**
     * Latest validator result for the phone field. login and persistLoginPreferences read the
     * digits from here, not from loginForm.
     */
    private val phoneInput = MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    private val passwordInput = MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    private val mutableFormState = MutableLiveData<UserStatus>()

    /**
     * Exactly one side of the pair is set: the outcome on success, or the unauthorized failure on
     * rejection. SingleEvent lets the screen consume it once.
     */
    private val mutableLoginResult =
        MutableLiveData<SingleEvent<Pair<LoginUseCase.LoginOutcome?, ChatFailure.ConnectionFailure?>>>()

    val loginResult: LiveData<SingleEvent<Pair<LoginUseCase.LoginOutcome?, ChatFailure.ConnectionFailure?>>>
        get() = mutableLoginResult.asLiveData()

    /**
     * Each read of this getter builds a new distinctUntilChanged LiveData, so observers attached
     * through separate reads filter independently.
     */
    val formState: LiveData<UserStatus>
        get() = mutableFormState.distinctUntilChanged()

    private val loginEnabledMediator = MediatorLiveData<Boolean>()
    val loginEnabled = loginEnabledMediator.asLiveData()

    /**
     * Each source recomputes from both inputs, and an unset or null input counts as invalid. For
     * example, a valid phone with no password yet gives true && (null == true), which is false.
     */
    init {
        loginEnabledMediator.addSource(phoneInput) {
            loginEnabledMediator.value =
                it?.validatorResult == true && passwordInput.value?.validatorResult == true
        }
        loginEnabledMediator.addSource(passwordInput) {
            loginEnabledMediator.value =
                it?.validatorResult == true && phoneInput.value?.validatorResult == true
        }
    }

    /**
     * Builds params from the first configured locale and the two country resource arrays. Then it
     * brackets the flow with releaseViewModel and clearViewModel on the delegate.
     */
    fun fetchUserCountryCode() {
        val currentCountryCodeUnit =
            fetchUserCountryCodeUseCase.invoke(
                FetchUserCountryCodeUseCase.Params(
                    ConfigurationCompat.getLocales(getApplication<Application>().resources.configuration)[0],
                    getApplication<Application>().resources.getStringArray(R.array.country_phone_number_country).toList(),
                    getApplication<Application>().resources.getStringArray(R.array.country_phone_number_code).toList()
                )
            )

        currentCountryCodeUnit
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.onCompletion {
                // onCompletion also runs when the flow fails or is cancelled, so the form is still
                // seeded from preferences. Any country applied in onEach is already in loginForm
                // when the copy is published.
                val isRememberAccount = pref.isRememberAccount
                loginForm.rememberAccount = isRememberAccount
                // When remember is off, the phone stays as it was, which is "" at start. A null
                // stored phone also becomes "".
                if (isRememberAccount) {
                    loginForm.userPhoneNumber =
                        pref.userPhoneNumber ?: ""
                }
                mutableFormState.value = loginForm.copy()
                viewInteractionDelegate.clearViewModel()
            }.onEach {
                // A failed lookup falls back to chinaCountry. A successful one is assumed to carry
                // data, given the !! on dataOrNull.
                if (!it.isSucceeded) {
                    applyCountryPhoneNumber(countryPhoneNumberMapper.chinaCountry())
                } else {
                    applyCountryPhoneNumber(
                        countryPhoneNumberMapper.createCountryPhoneNumber(
                            it.dataOrNull!!
                        )
                    )
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Parses the text with the selected country's local code as the default region, or
     * chinaCountry's if none is set yet. Parse exceptions map to Fail, just as numbers that parse
     * but are invalid do.
     */
    fun createPhoneNumberValidator(): TextTransformer {
        return FunctionValidator { char: CharSequence ->
            return@FunctionValidator try {
                val parsedNumber = phoneNumberUtil.parse(
                    char,
                    mutableCountryPhoneNumber.value?.countryLocalCode
                        ?: countryPhoneNumberMapper.chinaCountry().countryLocalCode
                )
                if (phoneNumberUtil.isValidNumber(parsedNumber)) {
                    WidgetValidatorView.VerifyRule.VerifyResult.Success
                } else {
                    WidgetValidatorView.VerifyRule.VerifyResult.Fail
                }
            } catch (e: Exception) {
                WidgetValidatorView.VerifyRule.VerifyResult.Fail
            }
        }

    }

    /**
     * The phone sent is the calling code followed by the typed digits. For example, calling code
     * 86 and input 13800000000 give 8613800000000.
     */
    fun login(isRemember: Boolean) {
        loginUseCase.invoke(
            PostLogin(
                country = mutableCountryPhoneNumber.value?.countryLocalCode ?: "",
                phone = "${
                mutableCountryPhoneNumber.value?.countryCallingCode.toString()
                }${phoneInput.value?.validatorString.toString()}",
                password = passwordInput.value?.validatorString.toString(),
                deviceId = pref.deviceId
            )
        )
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.onCompletion {
                viewInteractionDelegate.clearViewModel()
            }.onEach {
                when (it) {
                    is Result.Success -> {
                        // Preferences are written before the event is emitted, so anything
                        // reacting to the success already sees the stored values.
                        persistLoginPreferences(isRemember)
                        mutableLoginResult.value = SingleEvent(Pair(it.data, null))
                    }
                    is Result.Error -> {
                        // Walk the cause chain for the first API connection failure.
                        var ex: Throwable? = it.exception
                        // Walks the causes until it finds a ChatApiException carrying a
                        // ConnectionFailure. ChatApiExceptions with other statuses are passed
                        // over. If the chain ends without a match, nothing is emitted and the
                        // delegate is not called.
                        while (ex != null) {
                            if (ex is ChatApiException) {
                                val foundException = ex.errorStatus
                                if (foundException is ChatFailure.ConnectionFailure) {
                                    // Only Unauthorized reaches the screen through loginResult.
                                    // Every other connection error code goes to the delegate. Both
                                    // paths log the message and stop the walk.
                                    if (foundException.errorCode == ChatErrorResponse.ErrorCode.Unauthorized) {
                                        mutableLoginResult.value =
                                            SingleEvent(Pair(null, foundException))
                                    } else {
                                        viewInteractionDelegate.handleConnectionError(foundException)
                                    }
                                    AppLogger.log(ex.errorStatus.message)
                                    break
                                }
                            }
                            ex = ex.cause
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Setting passwordInput re-triggers the loginEnabled mediator. loginForm is updated but
     * formState is not republished here.
     */
    fun onPasswordChanged(it: WidgetSingleLineTextInputBox.TextValidatorResult?) {
        passwordInput.value = it
        loginForm.userPassword = "${it?.validatorString}"
    }

    /**
     * Like onPasswordChanged, this updates the mediator source and loginForm without publishing
     * formState.
     */
    fun onPhoneChanged(it: WidgetSingleLineTextInputBox.TextValidatorResult?) {
        phoneInput.value = it
        loginForm.userPhoneNumber = "${it?.validatorString}"
    }

    private fun persistLoginPreferences(isRememberSelected: Boolean) {
        pref.isRememberAccount = isRememberSelected
        // The phone is stored without its calling code, which is kept separately below. login
        // sends the two joined.
        pref.userPhoneNumber = phoneInput.value?.validatorString.toString()
        pref.userCountryCodeWithoutPlus =
            mutableCountryPhoneNumber.value?.countryCallingCode.toString()
        pref.userCountryName = mutableCountryPhoneNumber.value?.countryName
        pref.userCountryLocalCode = mutableCountryPhoneNumber.value?.countryLocalCode
    }

    fun updatePhoneNumber(phoneNumber: String) {
        // An empty number leaves the form and country unchanged and publishes nothing.
        if (phoneNumber.isEmpty()) return
        loginForm.userPhoneNumber = phoneNumber
        // The country is replaced only when LoginFragment.countryPhoneNumberOf returns non-null.
        LoginFragment.countryPhoneNumberOf(this)?.let {
            applyCountryPhoneNumber(it)
        }
        // Republished even when only the phone changed. formState filters equal consecutive
        // values, so each publish is a separate snapshot of loginForm.
        mutableFormState.value = loginForm.copy()
    }

    fun onRememberChecked(isChecked: Boolean) {
        // Only updates loginForm. login takes its own isRemember argument, and that argument is
        // what gets persisted.
        loginForm.rememberAccount = isChecked
    }

    /**
     * Sets the LiveData with value, so it must run on the main thread. It also mirrors the country
     * into loginForm, which is published on the next formState update.
     */
    fun applyCountryPhoneNumber(countryPhoneNumber: CountryPhoneNumber) {
        mutableCountryPhoneNumber.value = countryPhoneNumber
        loginForm.countryCodeWithoutPlus = countryPhoneNumber.countryCallingCode.toString()
        loginForm.countryName = countryPhoneNumber.countryName
        loginForm.countryEngName = countryPhoneNumber.countryLocalCode
    }

}
