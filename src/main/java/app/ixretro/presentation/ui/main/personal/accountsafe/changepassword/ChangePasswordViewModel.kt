/*
 * Drives a password change form by publishing three LiveData streams: the signed-in user from
 * ObserveUserMeUseCase, a combined form-validity flag, and a one-shot success event. After the
 * fragment hands over its three validator LiveData, formValid recomputes on every field change. On
 * submit, the fragment's action picks the path: NoneAction runs ChangePasswordUseCase with old and
 * new passwords, while SessionAction runs ResetPasswordUseCase with the action's token and then
 * LogoutUseCase. Both paths call releaseViewModel on the delegate when the flow starts and
 * clearViewModel when it ends, and both send connection failures to the delegate.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure.ConnectionFailure
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.session.LogoutUseCase
import app.pelbebex.core.domain.user.ChangePasswordUseCase
import app.pelbebex.core.domain.user.ChangePasswordUseCase.Parameters as ChangePasswordParameters
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.pelbebex.core.domain.user.ResetPasswordUseCase
import app.pelbebex.core.domain.user.ResetPasswordUseCase.Parameters
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment.Action
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment.Action.NoneAction
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment.Action.SessionAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextValidatorResult as ValidatorResult
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import app.result.isSucceeded
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ChangePasswordViewModel(
    private val observeUserMeUseCase: ObserveUserMeUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) :
    ViewModel() {

    /**
     * Has no value until observeValidation has attached sources and one of them emits, so
     * observers see nothing before then.
     */
    private val formValidState = MediatorLiveData<Boolean>()
    val formValid: LiveData<Boolean> = formValidState
    /**
     * Wrapped in SingleEvent so the fragment reacts to a finished change once, not again when it
     * re-subscribes after a configuration change.
     */
    private val mutableResult = MutableLiveData<SingleEvent<Unit>>()
    val result: LiveData<SingleEvent<Unit>> = mutableResult
    /**
     * Holds the most recent user emitted by observeUserMeUseCase; an error emission leaves the
     * previous user in place.
     */
    private val mutableMessageData = MutableLiveData<UserEntity> ()
    val messageData:LiveData<UserEntity> = mutableMessageData

    init {

        mutableMessageData.asLiveData()
        // Collected in viewModelScope, so the subscription lasts until the ViewModel is cleared
        // and needs no manual cancel.
        observeUserMeUseCase (Unit)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        mutableMessageData.value = result.data
                    }
                    is Result.Error -> {
                        /* do nothing*/
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Safe to call more than once with the same three LiveData, because each is removed before it
     * is added again. MediatorLiveData.addSource throws if a source is already attached with a
     * different observer lambda.
     */
    fun observeValidation(
        action: Action,
        oldPasswordValidatorResult: LiveData<ValidatorResult>,
        newPasswordValidatorResult: LiveData<ValidatorResult>,
        confirmPasswordValidatorResult: LiveData<ValidatorResult>
    ) {
        formValidState.removeSource(oldPasswordValidatorResult)
        formValidState.removeSource(newPasswordValidatorResult)
        formValidState.removeSource(confirmPasswordValidatorResult)

        // Each source lambda recomputes the whole AND. It takes the emitting field's value from
        // its argument and reads the other two through .value, treating null as invalid. Example:
        // new password valid, confirm never emitted, gives false.
        formValidState.addSource(oldPasswordValidatorResult) {
            val oldPasswordValid =
                if (action == NoneAction) {
                    it.validatorResult
                } else {
                    true
                }
            val newPasswordValid = newPasswordValidatorResult.value?.validatorResult ?: false
            val confirmPasswordValid = confirmPasswordValidatorResult.value?.validatorResult ?: false
            formValidState.value = oldPasswordValid && newPasswordValid && confirmPasswordValid
        }

        formValidState.addSource(newPasswordValidatorResult) {
            val oldPasswordValid =
                if (action == NoneAction) {
                    oldPasswordValidatorResult.value?.validatorResult ?: false
                } else {
                    true
                }
            val newPasswordValid = it.validatorResult
            val confirmPasswordValid = confirmPasswordValidatorResult.value?.validatorResult ?: false
            formValidState.value = oldPasswordValid && newPasswordValid && confirmPasswordValid
        }

        // 通过联级数据源更新表单验证
        formValidState.addSource(confirmPasswordValidatorResult) {
            val oldPasswordValid =
                if (action == NoneAction) {
                    oldPasswordValidatorResult.value?.validatorResult ?: false
                } else {
                    true
                }
            val newPasswordValid = newPasswordValidatorResult.value?.validatorResult ?: false
            val confirmPasswordValid = it.validatorResult

            formValidState.value = oldPasswordValid && newPasswordValid && confirmPasswordValid
        }
    }

    fun onChangePasswordClicked(oldPassword: String, newPassword: String) {
        // getAction is resolved in the ChangePasswordFragment companion scope, and the returned
        // action decides which use case runs.
        when (val action = with(ChangePasswordFragment) { getAction() }) {
            is NoneAction -> {
                changePasswordUseCase(ChangePasswordParameters(oldPassword = oldPassword, newPassword = newPassword))
                    .onStart { viewInteractionDelegate.releaseViewModel() }
                    .onEach { result ->
                        when (result) {
                            is Result.Error -> {
                                // Walks the exception and its cause chain. The first
                                // ChatApiException whose errorStatus is ConnectionFailure is shown
                                // and logged, and the loop stops there. Other errors end the loop
                                // with no feedback from this method.
                                var theError:Throwable? = result.exception
                                while (theError != null) {
                                    when (theError) {
                                        is ChatApiException -> {
                                            when (val theException = theError.errorStatus) {
                                                is ConnectionFailure -> {
                                                    // Passes an alert consumer built from the use case.
                                                    // The reset path below calls handleConnectionError
                                                    // without one.
                                                    viewInteractionDelegate.handleConnectionError (theException, changePasswordUseCase.provideGeneralAlertConsumer(viewInteractionDelegate) )
                                                    AppLogger.log(theException.message)
                                                    break
                                                }
                                                else -> {  }
                                            }

                                        }
                                    }
                                    // Moves to the next cause; the loop ends once a throwable has
                                    // no cause.
                                    theError = theError.cause
                                }
                            }
                            is Result.Success -> {
                                // Emitted only for a Success result from the change-password use
                                // case.
                                mutableResult.value = SingleEvent(Unit)
                            }
                        }
                    }.catch {
                        // If upstream throws, catch swallows the exception and calls
                        // clearViewModel. onCompletion then sees normal completion and calls it
                        // again, so that case clears twice.
                        viewInteractionDelegate.clearViewModel()
                    }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)

            }
            is SessionAction -> {
                // Authenticates with the token carried by SessionAction and sends only the new
                // password, so oldPassword is ignored on this path.
                resetPasswordUseCase(Parameters(action.accessToken,action.tokenType, PostResetPassword(password = newPassword)))
                    .onStart { viewInteractionDelegate.releaseViewModel() }
                    .onEach { result ->
                        when (result) {
                            is Result.Error -> {
                                var theError:Throwable? = result.exception
                                while (theError != null) {
                                    when (val current = theError) {
                                        is ChatApiException -> {
                                            when (val theException = current.errorStatus) {
                                                is ConnectionFailure -> {
                                                    viewInteractionDelegate.handleConnectionError (theException )
                                                    AppLogger.log(theException.message)
                                                    break
                                                }
                                                else -> {  }
                                            }

                                        }
                                    }
                                    // Same cause-chain walk as the change-password path.
                                    theError = theError?.cause
                                }

                            }
                            is Result.Success -> {  }
                        }
                    }.flatMapMerge { result ->
                        if (result.isSucceeded()) {
                            logoutUseCase (Unit)
                        }
                        else {
                            flowOf(result)
                        }
                    }.onEach { result ->
                        when (result) {
                            is Result.Success -> {
                                // Set only when logout emits Success. A reset that succeeds
                                // followed by a failed logout produces no event.
                                mutableResult.value = SingleEvent(Unit)
                            }
                            is Result.Error -> {  }
                        }
                    }.catch {
                        // Same double clearViewModel on exceptions as the change-password path,
                        // because onCompletion follows catch.
                        viewInteractionDelegate.clearViewModel()
                    }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
            }
        }
    }

}
