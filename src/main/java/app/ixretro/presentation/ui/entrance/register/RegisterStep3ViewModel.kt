/*
 * Backs the third registration step. It loads the field requirements on creation, fetches an
 * invite code on request, builds input validators, derives a submit flag from six field results,
 * and posts the register request. observeAllFields stores the field LiveData and hooks one
 * observer per field onto submitEnabledData, and each observer writes the AND of all six results.
 * It must run before register, which reads the same LiveData. Each request is a Flow collected in
 * viewModelScope, with viewInteractionDelegate.releaseViewModel at start and clearViewModel at the
 * end. ChatFailure errors are passed to the delegate to be shown.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts.consumers.FunctionValidator
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.register.GetInviteCodeUseCase
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase
import app.pelbebex.core.domain.register.RegisterUseCase
import app.pelbebex.prefs.AppPreferences
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextValidatorResult
import app.logging.AppLogger as Logger
import app.result.Result2
import app.result.SingleEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * - 註冊第三頁
 */
class RegisterStep3ViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val registerUseCase: RegisterUseCase,
    getRegisterInfoUseCase: GetRegisterInfoUseCase,
    private val getInviteCodeUseCase: GetInviteCodeUseCase,
    private val pref: AppPreferences
) : ViewModel() {

    /**
     * Set only when the register request returns Result2.Success. Errors never touch it.
     */
    private val registerResultData = MutableLiveData<SingleEvent<Unit>>()
    val registerResult = registerResultData.asLiveData()

    /**
     * Holds the code fetched by checkInviteCodeFromClipboard and stays unset when no code is
     * returned.
     */
    private val inviteCodeData = MutableLiveData<String>()
    val inviteCode = inviteCodeData.asLiveData()

    /**
     * Set by observeAllFields. If register reads it before that call, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allFieldLiveData: AllFieldResultLiveData
    /**
     * Has no value until one of the six field sources emits. After that, each emission is written
     * by that field's observer as the AND of all six results.
     */
    private val submitEnabledData: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    val submitEnabled = submitEnabledData.asLiveData()

    /**
     * Filled from the init request, and only on Result2.Success. Any other result leaves it unset.
     */
    private val registerInfoData = MutableLiveData<GetRegisterInfoUseCase.RegisterFieldRequirement>()
    val registerInfo = registerInfoData.asLiveData()

    /**
     * Runs as soon as the ViewModel is created. It is tied to viewModelScope, so it is cancelled
     * when the ViewModel is cleared.
     */
    init {
        // 打API獲取註冊欄位資訊
        getRegisterInfoUseCase(Unit).onStart {
            // Invoked before the flow produces its first value.
            viewInteractionDelegate.releaseViewModel()
        }.onEach {
            if (it is Result2.Success) {
                registerInfoData.value = it.data
            }
        }.catch {
            // catch swallows the upstream exception, so the flow then completes normally and
            // onCompletion runs clearViewModel as well.
            viewInteractionDelegate.clearViewModel()
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /** 檢查是否有邀請碼 */
    fun checkInviteCodeFromClipboard() {
        // Each call starts another collector in viewModelScope. A non-success result, or a code
        // whose result flag is false, leaves inviteCode unchanged.
        getInviteCodeUseCase(Unit).onEach {
            if (it is Result2.Success) {
                val code = it.data
                if (code.result) {
                    inviteCodeData.value = code.code
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * getCurrentPassword is called on every check, so the matcher compares against the password as
     * it is at that moment, not as it was when the validator was built.
     */
    fun createPasswordMatchValidator(getCurrentPassword: () -> String): FunctionValidator {
        return FunctionValidator(CurrentPasswordMatcher(getCurrentPassword))
    }

    /**
     * AccountFormatValidator is an object, so every validator built here wraps the same instance.
     */
    fun createAccountFormatValidator(): FunctionValidator {
        return FunctionValidator(AccountFormatValidator)
    }

    /**
     * With required set to false, an empty input gives Empty instead of Fail.
     */
    fun createRequiredFieldValidator(required: Boolean): FunctionValidator {
        return FunctionValidator(RequiredFieldValidator(required))
    }

    /**
     * Requires observeAllFields to have run first. Any field that has no result yet is sent as an
     * empty string.
     */
    fun register(countryPhoneNumber: RegisterShareViewModel.PhoneCheckResult) {
        val countryCode = countryPhoneNumber.countryCode
        // The stored device id is sent as the device id.
        val deviceToken = pref.deviceId
        val inviteCode = allFieldLiveData.inviteCodeResult.value?.validatorString ?: ""
        val password = allFieldLiveData.passwordResult.value?.validatorString ?: ""
        val phoneNumber = countryPhoneNumber.fullPhoneNumber
        // The account field becomes the request's username, and the nickname field becomes its
        // nickname.
        val qpayAccount = allFieldLiveData.accountResult.value?.validatorString ?: ""
        val qpayName = allFieldLiveData.nicknameResult.value?.validatorString ?: ""
        val zalloAccount = allFieldLiveData.socialAccount.value?.validatorString ?: ""
        // Only Success and Error results are acted on. Any other Result2 case is ignored.
        registerUseCase(
            PostRegister(
                country = countryCode,
                phone = phoneNumber,
                password = password,
                username = qpayAccount,
                nickname = qpayName,
                deviceId = deviceToken,
                inviteCode = inviteCode,
                socialAccount = zalloAccount
            )
        ).onStart {
            viewInteractionDelegate.releaseViewModel()
        }.onEach {
            if (it is Result2.Success) {
                registerResultData.value = SingleEvent(it.data)
            } else if (it is Result2.Error) {
                // 沿著 cause 找出 ChatApiException 並交給畫面顯示錯誤
                var cause: Throwable? = it.exception
                // Walks the cause chain from the error's exception and stops at the first
                // ChatApiException whose errorStatus is a ChatFailure. A ChatApiException with any
                // other status is skipped. If no match is found, nothing is shown or logged.
                while (cause != null) {
                    if (cause is ChatApiException) {
                        val error = cause.errorStatus
                        if (error is ChatFailure) {
                            val delegate = viewInteractionDelegate
                            // The alert consumer is built from registerUseCase and uses the same
                            // delegate that displays the failure.
                            delegate.showChatFailure(error, registerUseCase.provideGeneralAlertConsumer(delegate))
                            Logger.log(cause.errorStatus.message)
                            break
                        }
                    }
                    // Throwable.cause returns null when a throwable is its own cause, so that case
                    // ends the loop.
                    cause = cause.cause
                }
            }
        }.catch {
            // As in init, the exception is swallowed, and onCompletion still runs afterwards.
            viewInteractionDelegate.clearViewModel()
        }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    /**
     * Call this once per ViewModel. addSource rejects a source that was already added with a
     * different observer, and each call here creates new observers, so a second call with the same
     * LiveData throws IllegalArgumentException.
     */
    fun observeAllFields(allFieldLiveData: AllFieldResultLiveData) {
        // Kept so that register can read the latest text of each field.
        this.allFieldLiveData = allFieldLiveData
        submitEnabledData.apply {
            // Each observer gets the mediator and all six fields so it can recompute the full AND.
            // Sources deliver only while submitEnabled has an active observer.
            addSource(allFieldLiveData.accountResult, AccountFieldObserver(this, allFieldLiveData))
            addSource(
                allFieldLiveData.passwordResult,
                PasswordFieldObserver(this, allFieldLiveData)
            )
            addSource(
                allFieldLiveData.passwordConfirmResult,
                PasswordConfirmFieldObserver(this, allFieldLiveData)
            )
            addSource(
                allFieldLiveData.nicknameResult,
                NicknameFieldObserver(this, allFieldLiveData)
            )
            addSource(
                allFieldLiveData.inviteCodeResult,
                InviteCodeFieldObserver(this, allFieldLiveData)
            )
            addSource(
                allFieldLiveData.socialAccount,
                SocialAccountFieldObserver(this, allFieldLiveData)
            )
        }
    }

    /**
     * Groups the six per-field validation LiveData that feed both the submit flag and the register
     * request. validatorResult supplies each pass flag, and validatorString supplies the text
     * sent.
     */
    data class AllFieldResultLiveData(
        val accountResult: LiveData<TextValidatorResult>,
        val passwordResult: LiveData<TextValidatorResult>,
        val passwordConfirmResult: LiveData<TextValidatorResult>,
        val nicknameResult: LiveData<TextValidatorResult>,
        val inviteCodeResult: LiveData<TextValidatorResult>,
        val socialAccount: LiveData<TextValidatorResult>,
    )

}
