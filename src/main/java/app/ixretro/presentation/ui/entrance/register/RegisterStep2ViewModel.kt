/*
 * Drives the second registration step: requesting an SMS verification code for a phone number,
 * running a resend countdown, and checking the code the user enters. Both requests build a
 * PostVerificationCode from the phone check result and the stored device id, then collect the use
 * case flow in viewModelScope, calling releaseViewModel when it starts and clearViewModel when it
 * ends. Results are exposed as three LiveData streams of SingleEvent values: countdown ticks, the
 * verification status, and a send-SMS signal. The inner timer writes to the outer class's
 * countdown state and is cancelled in onCleared.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.verification.CheckVerifyCodeUseCase
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase
import app.pelbebex.prefs.AppPreferences
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger

class RegisterStep2ViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val checkVerifyCodeUseCase: CheckVerifyCodeUseCase,
    private val getVerifyCodeUseCase: GetVerifyCodeUseCase,
    private val pref: AppPreferences,
) : ViewModel() {

    /**
     * Written only by the SmsCountDownTimer callbacks, one event per tick plus one on finish.
     */
    private val smsCountDownState = MutableLiveData<SingleEvent<SmsCountDown>>()
    val smsCountDown: LiveData<SingleEvent<SmsCountDown>> = smsCountDownState.asLiveData()

    private val verifyResultState = MutableLiveData<SingleEvent<Boolean>>()
    val verifyResult: LiveData<SingleEvent<Boolean>> = verifyResultState.asLiveData()

    /**
     * Posted only when a send fails with a ChatFailure.ConnectionFailure; a successful send posts
     * nothing here and starts the countdown instead.
     */
    private val sendSmsResultState = MutableLiveData<SingleEvent<Unit>>()
    val sendSmsResult: LiveData<SingleEvent<Unit>> = sendSmsResultState.asLiveData()

    /**
     * A single timer per ViewModel, started by each successful send and cancelled when the
     * ViewModel is cleared.
     */
    private val countDownTimer = SmsCountDownTimer()

    fun getSendSms(countryPhoneNumber: RegisterShareViewModel.PhoneCheckResult) {
        getVerifyCodeUseCase(
            PostVerificationCode(
                countryPhoneNumber.countryCode,
                pref.deviceId,
                countryPhoneNumber.fullPhoneNumber
            )
        )
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }
            .onEach {
                // Error results whose cause chain holds no ConnectionFailure post no event and
                // report nothing to the delegate.
                if (it is Result.Success) {
                    countDownTimer.start()
                } else if (it is Result.Error) {
                    // Walk the cause chain for the first ChatApiException carrying a ChatFailure
                    var cause: Throwable? = it.exception
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val failure = cause.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                sendSmsResultState.postValue(SingleEvent(Unit))
                                viewInteractionDelegate.handleConnectionError(failure)

                                AppLogger.log(failure.message)
                                // Stops at the first match, so a ConnectionFailure deeper in the
                                // chain is not reported a second time.
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
            }
            .catch {
                // This catch sits after onEach, so it also handles exceptions thrown while
                // processing each result.
                viewInteractionDelegate.clearViewModel()
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    /**
     * Sends the entered code with the same country code, device id and phone number used for the
     * send request.
     */
    fun smsVerify(code: String, countryPhoneNumber: RegisterShareViewModel.PhoneCheckResult) {
        checkVerifyCodeUseCase(
            PostVerificationCode(
                countryPhoneNumber.countryCode,
                pref.deviceId,
                countryPhoneNumber.fullPhoneNumber,
                code
            )
        )
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }
            .catch {
                // This catch sits before onEach, so it handles only exceptions from the use case
                // flow, not ones thrown inside onEach.
                viewInteractionDelegate.clearViewModel()
            }
            .onEach {
                if (it is Result.Success) {
                    // Posts the server's status flag, so observers must check both true and false
                    // rather than only the event's arrival.
                    verifyResultState.postValue(SingleEvent(it.data.status))
                } else if (it is Result.Error) {
                    // Walk the cause chain for the first ChatApiException carrying a ChatFailure
                    var cause: Throwable? = it.exception
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val failure = cause.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                // Unlike getSendSms, this passes an alert consumer to the delegate
                                // and posts no LiveData event on a connection failure.
                                viewInteractionDelegate.handleConnectionError(
                                    failure,
                                    checkVerifyCodeUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                                )

                                AppLogger.log(failure.message)
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        // Cancelling first stops further ticks from posting into LiveData after the ViewModel is
        // gone.
        countDownTimer.cancel()
        super.onCleared()
    }

    /**
     * Runs for 60 000 ms and ticks every 1000 ms.
     */
    inner class SmsCountDownTimer : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            // The final event carries isFinish true and zero seconds, which lets the view
            // re-enable resending.
            smsCountDownState.postValue(SingleEvent(SmsCountDown(true, 0)))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59 800 ms remaining is shown as 59 seconds.
            smsCountDownState.postValue(SingleEvent(SmsCountDown(false, (millisUntilFinished / 1000).toInt())))
        }
    }

    data class SmsCountDown(
        val isFinish: Boolean,
        val currentSecond: Int
    )
}
