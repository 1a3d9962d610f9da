/*
 * Sends the entered passcode, together with the stored device id and data, to
 * ValidateLoginQrCodeUseCase and reports the result. verify reads those two values through the
 * fragment companion's extensions on savedStateHandle, which give empty strings when a key is
 * absent. Each emission of the use case flow is handled in viewModelScope. A Success posts a
 * one-shot event to verifyResult, while an Error is walked along its cause chain for a
 * ConnectionFailure, which is shown with a retry action and logged.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.pelbebex.core.data.api.exception.ChatApiException

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import app.result.Result2
import app.result.SingleEvent

import app.logging.AppLogger

import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import modules.app.main.util.createRetryAction
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.session.ValidateLoginQrCodeUseCase

class VerifyScanToLoginViewModel(
    private val validateLoginQrCodeUseCase: ValidateLoginQrCodeUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
): ViewModel() {

    val verifyResult: LiveData<SingleEvent<Unit>>
        get() = _verifyResult

    private val _verifyResult = MutableLiveData<SingleEvent<Unit>>()

    fun verify(content: CharSequence) {
        // Each call starts a new collection, so every passcode entry runs its own validation.
        validateLoginQrCodeUseCase.invoke(
            with(VerifyScanToLoginFragment) {
                ValidateLoginQrCodeUseCase.Parameters(
                    deviceId = getDeviceId(),
                    data = getData(),
                    passcode = content.toString()
                )
            }
        ).onEach {
            when(it) {
                is Result2.Success -> _verifyResult.value = SingleEvent(Unit)
                is Result2.Error -> {
                    // Show the first API failure found along the cause chain.
                    var cause: Throwable? = it.exception
                    // A chain without a ConnectionFailure ends the loop silently, so that error
                    // gets no feedback.
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val failure = cause.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                // Unlike the scan screen, the failure is shown together with a
                                // retry action built from the same use case and delegate.
                                viewInteractionDelegate.showFailure(
                                    failure,
                                    createRetryAction(validateLoginQrCodeUseCase, viewInteractionDelegate)
                                )
                                AppLogger.log(failure.message)
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
            }
        }.launchIn(viewModelScope)
    }
}
