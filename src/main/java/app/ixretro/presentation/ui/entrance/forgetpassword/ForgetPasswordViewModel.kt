/*
 * Runs a phone-based password recovery flow. It holds the validated phone, code, password and
 * confirmation inputs, derives two step-enabled flags from pairs of them, and launches use-case
 * flows in viewModelScope. Calls are expected in the order getVerificationCode,
 * verifyVerificationCode, resetPassword, because each one reads state written earlier, such as the
 * recovery token that only a successful verification stores. Each request flow calls
 * releaseViewModel on start and clearViewModel on completion or exception, and reports errors by
 * searching the exception's cause chain for a chat failure. A successful code request starts a
 * one-minute countdown, published as single events.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword

import android.app.Application
import android.os.CountDownTimer
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.prefs.AppPreferences
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase
import app.pelbebex.core.domain.user.ResetPasswordUseCase
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase
import app.ixretro.presentation.R
import app.alerts.consumers.FunctionValidator
import app.alerts.consumers.TextTransformer
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.login.country.model.CountryInfoProvider
import app.login.country.model.CountryPhoneNumber
import app.ixretro.presentation.ui.entrance.register.RegisterStep2ViewModel
import app.widget.validator.WidgetValidatorView
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2
import app.result.SingleEvent
import app.result.dataOrNull
import app.result.isSucceeded
import app.logging.AppLogger
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class ForgetPasswordViewModel(
    private val getVerifyCodeUseCase: GetVerifyCodeUseCase,
    private val recoveryAccountUseCase: RecoveryAccountUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val pref: AppPreferences,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val fetchUserCountryCodeUseCase: FetchUserCountryCodeUseCase,
    private val countryPhoneNumberMapper: CountryInfoProvider,
    application: Application
) : AndroidViewModel(application) {
    /**
     * Selected country, unset until fetchUserCountryCode or setCountryPhoneNumber writes it; while
     * it is unset, the phone validator falls back to chinaCountry.
     */
    private val countryPhoneNumberState = MutableLiveData<CountryPhoneNumber>()

    val countryPhoneNumber: LiveData<CountryPhoneNumber> = countryPhoneNumberState.asLiveData()

    /**
     * Latest phone validation result from the view; its validatorString is appended to the calling
     * code for both the SMS request and the recovery request.
     */
    private val phoneInputState = MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    val phoneInput: LiveData<WidgetSingleLineTextInputBox.TextValidatorResult> = phoneInputState.asLiveData()

    private val verifyCodeInputState = MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    private val confirmPasswordInputState = MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    private val passwordInputState = MutableLiveData<WidgetSingleLineTextInputBox.TextValidatorResult>()

    /**
     * Token pair, stored only by a successful verifyVerificationCode; if resetPassword runs before
     * that, it sends an empty token and an empty token type.
     */
    private val accountRecoveryState = MutableLiveData<AccountRecovery>()

    private val verifyCodeSuccessState = MutableLiveData<SingleEvent<Boolean>>()
    val verifyCodeSuccess: MutableLiveData<SingleEvent<Boolean>>
        get() = verifyCodeSuccessState

    private val resetPasswordSuccessState = MutableLiveData<SingleEvent<Boolean>>()
    val resetPasswordSuccess: MutableLiveData<SingleEvent<Boolean>>
        get() = resetPasswordSuccessState

    /**
     * These custom getters read the backing fields declared further down only on access, so they
     * can sit above those fields.
     */
    val smsCountDown: LiveData<SingleEvent<RegisterStep2ViewModel.SmsCountDown>>
        get() = smsCountDownLiveData

    val phoneStepEnabled: LiveData<Boolean>
        get() = phoneStepEnabledLiveData

    val passwordStepEnabled: LiveData<Boolean>
        get() = passwordStepEnabledLiveData

    private val smsCountDownState = MutableLiveData<SingleEvent<RegisterStep2ViewModel.SmsCountDown>>()
    private val smsCountDownLiveData: LiveData<SingleEvent<RegisterStep2ViewModel.SmsCountDown>> = smsCountDownState.asLiveData()

    /**
     * Property initialisers run top to bottom, so this must stay below phoneInput and
     * verifyCodeInputState; above them, addSource would receive null. The mediator has no value
     * until a source emits, and it follows its sources only while it has an active observer.
     */
    private val phoneStepEnabledLiveData: LiveData<Boolean> =
        phoneInput.combinePhoneAndVerifyCode(verifyCodeInputState)

    /**
     * The same ordering rule applies; this is true only while both the password and the
     * confirmation validators pass.
     */
    private val passwordStepEnabledLiveData: LiveData<Boolean> =
        passwordInputState.combinePasswordAndConfirm(confirmPasswordInputState)

    /**
     * Runs for 60 seconds with one-second ticks. The callbacks arrive on the looper of the thread
     * that built the ViewModel, and setting value requires that thread to be the main thread.
     */
    private val countDownTimer = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            smsCountDownState.value = SingleEvent(RegisterStep2ViewModel.SmsCountDown(isFinish = true, currentSecond = 0))
        }

        override fun onTick(leftTimeInMilliseconds: Long) {
            smsCountDownState.value = SingleEvent(
                RegisterStep2ViewModel.SmsCountDown(
                    isFinish = false,
                    currentSecond = (leftTimeInMilliseconds / 1000).toInt(),
                )
            )
        }
    }

    fun setConfirmPasswordInput(it: WidgetSingleLineTextInputBox.TextValidatorResult) {
        confirmPasswordInputState.value = it
    }

    /**
     * Asks for the country using the device's first locale and two resource arrays, then stores
     * the mapped country. A failed result falls back to chinaCountry, while a thrown exception
     * leaves the country unchanged.
     */
    fun fetchUserCountryCode() {
        fetchUserCountryCodeUseCase.invoke(
            FetchUserCountryCodeUseCase.Params(
                deviceLocale = ConfigurationCompat.getLocales(getApplication<Application>().resources.configuration).get(0),
                countryCodes = getApplication<Application>().resources.getStringArray(R.array.try_phone_number_country)
                    .toList(),
                countryCallingCode = getApplication<Application>().resources.getStringArray(R.array.country_phone_number_code)
                    .toList()
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            // catch swallows upstream exceptions, so the flow then completes normally and
            // onCompletion calls clearViewModel a second time.
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            if (!it.isSucceeded) {
                setCountryPhoneNumber(countryPhoneNumber = countryPhoneNumberMapper.chinaCountry())
                return@onEach
            }

            // The non-null assertion relies on the isSucceeded check above having already returned
            // for failures.
            val phoneCountryCode = it.dataOrNull!!
            setCountryPhoneNumber(countryPhoneNumberMapper.createCountryPhoneNumber(phoneCountryCode))
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /**
     * Builds a validator that parses the raw input with libphonenumber against the current
     * country's region code. Only numbers it judges valid pass, and any parse exception counts as
     * a failure instead of propagating.
     */
    fun phoneNumberValidator(): TextTransformer {
        return FunctionValidator { input ->
            try {
                // Before any country is set, the input is parsed as if dialled from the fallback
                // country.
                val localCode = countryPhoneNumberState.value?.countryLocalCode ?: countryPhoneNumberMapper.chinaCountry().countryLocalCode

                val phoneInputNumberParsed = phoneNumberUtil.parse(input, localCode)

                if (phoneNumberUtil.isValidNumber(phoneInputNumberParsed)) {
                    WidgetValidatorView.VerifyRule.VerifyResult.Success
                } else {
                    WidgetValidatorView.VerifyRule.VerifyResult.Fail
                }
            } catch (ignore: Exception) {
                WidgetValidatorView.VerifyRule.VerifyResult.Fail
            }
        }
    }

    /**
     * Requests an SMS code for the calling code joined with the entered digits; for example,
     * calling code 44 and input 7700900123 give phone 447700900123. On success it starts the
     * countdown.
     */
    fun getVerificationCode() {
        getVerifyCodeUseCase.invoke(
            PostVerificationCode(
                country = countryPhoneNumberState.value?.countryLocalCode.toString(),
                deviceId = pref.deviceId,
                phone = countryPhoneNumberState.value?.countryCallingCode.toString() + phoneInputState.value?.validatorString.orEmpty()
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            when (it) {
                is Result2.Success -> {
                    countDownTimer.start()
                }
                is Result2.Error -> {
                    // Show the first chat failure found in the cause chain
                    var throwable: Throwable? = it.exception
                    // Walks the cause chain from the outermost exception. Only the first
                    // ChatApiException that carries a ChatFailure is shown and logged; if none is
                    // found, nothing reaches the user.
                    while (throwable != null) {
                        if (throwable is ChatApiException) {
                            val failure = throwable.errorStatus
                            if (failure is ChatFailure) {
                                viewInteractionDelegate.handleChatFailure(failure)
                                AppLogger.logError(failure.message)
                                break
                            }
                        }
                        throwable = throwable.cause
                    }
                    Result2.Error(it.exception)
                }
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /**
     * Merges the phone and code results into one flag. Each source gets its own observer, and that
     * observer pairs the value that changed with the other source's latest value.
     */
    private fun LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>.combinePhoneAndVerifyCode(
        verifyCodeInputValidateResultLiveData: LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>
    ): LiveData<Boolean> {
        return MediatorLiveData<Boolean>().apply {
            addSource(this@combinePhoneAndVerifyCode, FirstInputValidObserver(this, this@combinePhoneAndVerifyCode, verifyCodeInputValidateResultLiveData))
            addSource(verifyCodeInputValidateResultLiveData, SecondInputValidObserver(this, this@combinePhoneAndVerifyCode, verifyCodeInputValidateResultLiveData))
        }
    }

    /**
     * Builds the password-step flag the same way, with one observer on the password and one on the
     * confirmation.
     */
    private fun LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>.combinePasswordAndConfirm(
        confirmPasswordInputValidateResultLiveData: LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>
    ): LiveData<Boolean> {
        return MediatorLiveData<Boolean>().apply {
            addSource(this@combinePasswordAndConfirm, FirstPasswordValidObserver(this, this@combinePasswordAndConfirm, confirmPasswordInputValidateResultLiveData))
            addSource(confirmPasswordInputValidateResultLiveData, SecondPasswordValidObserver(this, this@combinePasswordAndConfirm, confirmPasswordInputValidateResultLiveData))
        }
    }

    fun setPasswordInput(it: WidgetSingleLineTextInputBox.TextValidatorResult) {
        passwordInputState.value = it
    }

    /**
     * Feeds phoneStepEnabled and the phone string that the SMS and recovery requests build.
     */
    fun setPhoneInput(it: WidgetSingleLineTextInputBox.TextValidatorResult) {
        phoneInputState.value = it
    }

    /**
     * Needs the token pair from an earlier successful verification. On success it posts a true
     * single event; errors use the same cause-chain reporting as getVerificationCode.
     */
    fun resetPassword() {
        resetPasswordUseCase.invoke(
            ResetPasswordUseCase.Parameters(
                token = accountRecoveryState.value?.accessToken.orEmpty(),
                tokenType = accountRecoveryState.value?.tokenType.orEmpty(),
                resetPassword = PostResetPassword(password = passwordInputState.value?.validatorString.toString())
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            when (it) {
                is Result2.Success -> {
                    resetPasswordSuccessState.value = SingleEvent(true)
                }

                is Result2.Error -> {
                    // Show the first chat failure found in the cause chain
                    var throwable: Throwable? = it.exception
                    while (throwable != null) {
                        if (throwable is ChatApiException) {
                            val failure = throwable.errorStatus
                            if (failure is ChatFailure) {
                                viewInteractionDelegate.handleChatFailure(failure)
                                AppLogger.logError(failure.message)
                                break
                            }
                        }
                        throwable = throwable.cause
                    }
                    Result2.Error(it.exception)
                }
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /**
     * Also called by fetchUserCountryCode, and it overwrites any country chosen earlier.
     */
    fun setCountryPhoneNumber(countryPhoneNumber: CountryPhoneNumber) {
        countryPhoneNumberState.value = countryPhoneNumber
    }

    fun setVerifyCodeInput(it: WidgetSingleLineTextInputBox.TextValidatorResult) {
        verifyCodeInputState.value = it
    }

    /**
     * Trades the phone and SMS code for recovery credentials. On success the AccountRecovery is
     * stored before the success event is posted, so observers of that event can call resetPassword
     * right away.
     */
    fun verifyVerificationCode() {
        recoveryAccountUseCase.invoke(
            PostAccountRecovery(
                country = countryPhoneNumberState.value?.countryLocalCode.orEmpty(),
                deviceId = pref.deviceId,
                phone = countryPhoneNumberState.value?.countryCallingCode.toString() + phoneInputState.value?.validatorString.orEmpty(),
                code = verifyCodeInputState.value?.validatorString.toString()
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            when (it) {
                is Result2.Success -> {
                    accountRecoveryState.value = it.data
                    verifyCodeSuccessState.value = SingleEvent(true)
                }
                is Result2.Error -> {
                    // Show the first chat failure found in the cause chain
                    var throwable: Throwable? = it.exception
                    while (throwable != null) {
                        if (throwable is ChatApiException) {
                            val failure = throwable.errorStatus
                            if (failure is ChatFailure) {
                                // Unlike the other requests, this one also passes a consumer built
                                // from the use case and the delegate along with the failure.
                                viewInteractionDelegate.handleChatFailure(
                                    failure,
                                    recoveryAccountUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                                )
                                AppLogger.logError(failure.message)
                                break
                            }
                        }
                        throwable = throwable.cause
                    }
                    Result2.Error(it.exception)
                }
            }

        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending ticks so the timer no longer writes to the countdown after the
        // ViewModel is cleared.
        countDownTimer.cancel()
    }
}
