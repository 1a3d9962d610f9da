/*
 * Turns a scanned QR code into a login request and exposes the outcome as one-shot LiveData
 * events. verifyBarcodeResult first parses the barcode text with the AuthorizationParser, and any
 * failure there only fires barcodeResult. A parsed code's deviceId and data go to
 * ScanLoginQrCodeUseCase, whose flow is collected in viewModelScope. A Success posts its
 * ScanResult to loginResult, while an Error is searched for a ConnectionFailure to show and log.
 * toggleTorch flips a separate torch flag that starts as false.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.pelbebex.core.data.api.exception.ChatApiException

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import com.journeyapps.barcodescanner.BarcodeResult
import app.result.Result2
import app.result.SingleEvent
import app.result.successOrThrow

import app.logging.AppLogger

import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.session.AuthorizationParser
import app.pelbebex.core.domain.session.ScanLoginQrCodeUseCase

class ScanToLoginViewModel(
    private val parseLoginQrCodeUseCase: AuthorizationParser,
    private val scanLoginQrCodeUseCase: ScanLoginQrCodeUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate
) : ViewModel() {

    /**
     * Read-only views of the private MutableLiveData fields below, so only this class can post
     * values.
     */
    val torchEnabled: LiveData<Boolean>
        get() = mldTorchEnabled
    val barcodeResult: LiveData<SingleEvent<Unit>>
        get() = _barcodeResult
    val loginResult: LiveData<SingleEvent<ScanLoginQrCodeUseCase.ScanResult>>
        get() = _loginResult

    private val mldTorchEnabled = MutableLiveData(false)
    private val _barcodeResult = MutableLiveData<SingleEvent<Unit>>()
    private val _loginResult = MutableLiveData<SingleEvent<ScanLoginQrCodeUseCase.ScanResult>>()

    fun toggleTorch() {
        // A null value counts as false, so from the initial false state the first call sets true
        // and the next sets false again.
        mldTorchEnabled.value = !(mldTorchEnabled.value ?: false)
    }

    fun verifyBarcodeResult(result: BarcodeResult) {
        // runCatching sends any exception from parse or successOrThrow to onFailure, so an
        // unreadable code never starts a login request.
        runCatching { parseLoginQrCodeUseCase.parse(result.text).successOrThrow() }.onSuccess {
            // onStart calls releaseViewModel before the first emission. If the flow throws, catch
            // calls clearViewModel and the flow then completes, so onCompletion calls it a second
            // time.
            scanLoginQrCodeUseCase.invoke(
                ScanLoginQrCodeUseCase.Parameters(
                    deviceId = it.deviceId,
                    data = it.data
                )
            ).onStart { viewInteractionDelegate.releaseViewModel() }
                .catch { viewInteractionDelegate.clearViewModel() }
                .onEach {
                    // Only a server's error response (ConnectionFailure) along the cause chain is shown and logged; any other
                    // error is dropped here without feedback to the user.
                    when (it) {
                        is Result2.Success -> _loginResult.value = SingleEvent(it.data)
                        is Result2.Error -> {
                            // Show the first API failure found along the cause chain.
                            var cause: Throwable? = it.exception
                            while (cause != null) {
                                if (cause is ChatApiException) {
                                    // Example: an Error wrapping a ChatApiException whose status
                                    // is a ConnectionFailure one level down is shown on the loop's
                                    // second pass.
                                    val failure = cause.errorStatus
                                    if (failure is ChatFailure.ConnectionFailure) {
                                        viewInteractionDelegate.showFailure(failure)
                                        AppLogger.log(failure.message)
                                        break
                                    }
                                }
                                // The loop ends when cause is null, so a chain with no ConnectionFailure
                                // exits quietly.
                                cause = cause.cause
                            }
                        }
                    }
                }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
        }.onFailure {
            // Only parse failures reach here, while errors from the login request itself arrive
            // through the flow above.
            _barcodeResult.value = SingleEvent(Unit)
        }
    }
}
