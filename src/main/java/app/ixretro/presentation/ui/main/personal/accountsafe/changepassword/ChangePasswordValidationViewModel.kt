/*
 * Drives a verification step for the signed-in user. On creation it fetches the current user,
 * keeps it in userInfo and quietly asks for a verification code, while a second flow copies every
 * observed user into status. verifyEnabled mirrors the result of a text validator that the screen
 * attaches. onVerifyClicked sends the user's country and phone, accountEmail and the typed code to
 * the recovery use case and publishes the result as a SingleEvent. Both request methods return
 * early until the fetch has succeeded, and their errors are handled by walking exception cause
 * chains for ChatApiException statuses.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.chat.entity.UserEntity
import app.pelbebex.prefs.AppPreferences
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * fetchMeUseCase and observeUserMeUseCase are used only in init, and preferenceFeature only in the
 * accountEmail initializer, so none of them are kept as fields.
 */
class ChangePasswordValidationViewModel(
    fetchMeUseCase: FetchMeUseCase,
    observeUserMeUseCase: ObserveUserMeUseCase,
    private val getVerifyCodeUseCase: GetVerifyCodeUseCase,
    private val recoveryAccountUseCase: RecoveryAccountUseCase,
    preferenceFeature: AppPreferences,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Read from deviceId on first access and then fixed, so later preference changes are not seen;
     * it fills the email slot of both request bodies.
     */
    val accountEmail: String by lazy { preferenceFeature.deviceId }

    /**
     * Holds no value until observeVerifyCodeValidator attaches a source and that source emits, so
     * verifyEnabled starts out null.
     */
    private val verifyEnabledMediator = MediatorLiveData<Boolean>()
    val verifyEnabled: LiveData<Boolean> = verifyEnabledMediator

    private val _recoveryResult: MutableLiveData<SingleEvent<AccountRecovery>> = MutableLiveData()
    val recoveryResult: LiveData<SingleEvent<AccountRecovery>> = _recoveryResult

    /**
     * Set only on a successful fetch; both request methods use it as their guard and as the source
     * of country and phone.
     */
    private val userInfo = MutableLiveData<User>()

    private val _status = MutableLiveData<UserEntity>().apply { asLiveData() }
    val status: LiveData<UserEntity> = _status

    /**
     * Both flows run in viewModelScope, so they are cancelled when the ViewModel is cleared.
     */
    init {
        fetchMeUseCase
            .execute(Unit)
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .onEach {
                when (it) {
                    is Result.Error -> {
                        val exception = it.exception
                        // Walk the cause chain for the first API connection failure
                        var cause: Throwable? = exception
                        // A ChatApiException with some other status does not stop the walk: for a
                        // chain RuntimeException, then ChatApiException(other), then
                        // ChatApiException(ConnectionFailure), the third link is handled.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(failure)
                                    Timber.d(failure.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                        // Walk the cause chain again for the first unexpected API failure
                        cause = exception
                        // This walk is independent of the first, so one chain can both report a
                        // connection failure and log an unexpected one found at a different link.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.UnexpectedFailure) {
                                    Timber.e(failure.exception)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }

                    is Result.Success -> {
                        userInfo.value = it.data
                        // userInfo is set on the line above, so the guard in
                        // requestVerificationCode passes; silent skips the release and clear
                        // calls. Each further successful emission requests another code.
                        requestVerificationCode(silent = true)
                    }
                }
            }
            .launchIn(viewModelScope)

        // Errors are ignored, so status keeps its last good value.
        observeUserMeUseCase
            .execute(Unit)
            .onEach {
                when (it) {
                    is Result.Error -> Unit
                    is Result.Success -> {
                        _status.value = it.data
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun observeVerifyCodeValidator(verifyCodeValidatorResult: LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>) {
        // addSource rejects a source that is already attached with a different observer, and every
        // call here passes a new lambda. Removing first lets the same LiveData be passed again; a
        // different LiveData passed earlier stays attached.
        verifyEnabledMediator.removeSource(verifyCodeValidatorResult)
        verifyEnabledMediator.addSource(
            verifyCodeValidatorResult,
        ) {
            verifyEnabledMediator.value = it.validatorResult
        }
    }

    fun onVerifyClicked(code: String) {
        // Does nothing if the fetch has not succeeded yet.
        val userEntity = userInfo.value ?: return

        recoveryAccountUseCase
            .execute(
                PostAccountRecovery(
                    userEntity.country,
                    userEntity.phone.orEmpty(),
                    accountEmail,
                    code,
                )
            )
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .onEach {
                when (it) {
                    is Result.Error -> {
                        // Walk the cause chain for the first API connection failure
                        var cause: Throwable? = it.exception
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    // Unlike the handler in init, this one also passes an alert
                                    // consumer built from the recovery use case. Unexpected
                                    // failures are not logged on this path.
                                    viewInteractionDelegate.handleConnectionError(
                                        failure,
                                        recoveryAccountUseCase.provideGeneralAlertConsumer(
                                            viewInteractionDelegate
                                        )
                                    )
                                    Timber.d(failure.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }

                    is Result.Success -> _recoveryResult.value = SingleEvent(it.data)
                }
            }
            .onCompletion {
                viewInteractionDelegate.clearViewModel()
            }
            .launchIn(viewModelScope)
    }

    /**
     * User-triggered calls keep the default false and are bracketed by releaseViewModel and
     * clearViewModel; silent skips both calls.
     */
    fun requestVerificationCode(silent: Boolean = false) {
        val userEntity = userInfo.value ?: return

        getVerifyCodeUseCase
            .execute(
                PostVerificationCode(
                    userEntity.country,
                    accountEmail,
                    userEntity.phone.orEmpty(),
                )
            )
            .onStart { if (!silent) viewInteractionDelegate.releaseViewModel() }
            .onEach {
                when (it) {
                    is Result.Error -> {
                        // Only log the first API connection failure in the cause chain
                        var cause: Throwable? = it.exception
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    Timber.d(failure.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }

                    is Result.Success -> Unit
                }
            }
            .onCompletion {
                if (!silent) viewInteractionDelegate.clearViewModel()
            }
            .launchIn(viewModelScope)
    }
}
