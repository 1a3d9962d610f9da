/*
 * Backs a photo preview screen: it keeps the previewed URI, saves the shown image to external
 * storage, uploads a local file as the user's avatar, and checks whether a bitmap decodes to a
 * URL. Each operation runs in viewModelScope and reports only through LiveData, so the screen
 * observes results rather than receiving return values. Success outcomes are wrapped in
 * SingleEvent, while the QR result is deduplicated. All LiveData writes use setValue, so callers
 * and the coroutines must stay on the main thread, which viewModelScope uses by default.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.URLUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.alerts.consumers.BarcodeUtil
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.di.providers.GlideAccessor as GlideApp
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.image.SaveImageUseCase
import app.pelbebex.core.domain.user.UploadAvatarUseCase
import app.chat.api.errors.ChatFailure
import app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import java.io.File
import java.net.URI

@SuppressLint("StaticFieldLeak")
class PreviewPhotoViewModel(
    application: Application,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val uploadAvatarUseCase: UploadAvatarUseCase,
    private val saveInternalImageToExternalUseCase: SaveImageUseCase,
    private val barcodeUtil: BarcodeUtil
) : AndroidViewModel(application) {

    private val _isDownloadSuccess = MutableLiveData<SingleEvent<Unit>>()
    val saveImageStatus: LiveData<SingleEvent<Unit>> = _isDownloadSuccess

    /**
     * Not exposed as LiveData; the screen reads it synchronously through resolvedPreviewUri, which
     * is null until setPreviewUri runs.
     */
    private val _previewUri = MutableLiveData<Uri>()

    private val _uploadAvatarResult = MutableLiveData<RegisterUploadAvatarViewModel.UploadAvatarResult>()
    val uploadAvatarResult = _uploadAvatarResult.asLiveData()

    private val _uploadAvatarStatus = MutableLiveData<SingleEvent<Unit>>()
    val uploadAvatarStatus = _uploadAvatarStatus.asLiveData()

    private val _qrCodeResult = MutableLiveData<QrCodeResult>()
    /**
     * distinctUntilChanged compares by equality, so decoding the same URL twice, or failing twice,
     * emits only once.
     */
    val qrCodeResult = _qrCodeResult.asLiveData().distinctUntilChanged()

    /**
     * Uses the application context rather than an activity, so the ViewModel holds no
     * screen-scoped context; this is what the StaticFieldLeak suppression relies on.
     */
    private val appContext: Context
        get() = getApplication<Application>().applicationContext

    fun resolvedPreviewUri() = _previewUri.value

    fun setPreviewUri(uri: Uri) {
        _previewUri.value = uri
    }

    fun downloadImage(source: Any) {
        viewModelScope.launch {
            // The download is passed as a lambda, so the use case decides when the image is
            // fetched. The file name is null, and only a Success result posts an event.
            when (saveInternalImageToExternalUseCase(SaveImageUseCase.Params(internalImageFileProvider = {
                GlideApp.withContext(appContext).downloadOnly().load(source).submit()
            }, externalImageFileName = null))) {
                is Result.Success -> {
                    _isDownloadSuccess.value = SingleEvent(Unit)
                }
                is Result.Error -> {
                }
            }
        }
    }

    fun fetchUploadAvatar(uri: Uri) {
        val file = runCatching { File(URI(uri.toString())) }.getOrNull()
        if (file != null) {
            uploadAvatarUseCase(UploadAvatarUseCase.Parameters(file))
                .onStart {
                    // onStart runs before the first emission and onCompletion runs on success,
                    // failure or cancellation, so these delegate calls always come in pairs.
                    viewInteractionDelegate.releaseViewModel()
                }
                .onCompletion {
                    viewInteractionDelegate.clearViewModel()
                }
                .onEach {
                    if (it is Result.Success) {
                        // Only the second component of the success data is kept, paired with the
                        // original URI.
                        val (_, uploadAvatarResponse) = it.data
                        _uploadAvatarResult.value = RegisterUploadAvatarViewModel.UploadAvatarResult(
                            uri,
                            uploadAvatarResponse
                        )
                        // Set after the result, so an observer reacting to this event already
                        // finds uploadAvatarResult populated.
                        _uploadAvatarStatus.value = SingleEvent(Unit)
                    }
                    if (it is Result.Error) {
                        // Walk the cause chain for the first API error that carries a chat failure
                        var cause: Throwable? = it.exception
                        // The break stops at the first connection failure, so one error raises at
                        // most one alert and log entry.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(
                                        failure,
                                        uploadAvatarUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                                    )
                                    AppLogger.log(failure.message)
                                    break
                                }
                            }
                            // Keeps walking past ChatApiException entries whose errorStatus is not
                            // a ConnectionFailure; if none is found the error is dropped without an
                            // alert.
                            cause = cause.cause
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    fun isQrCodeImage(bitmap: Bitmap?) {
        viewModelScope.launch {
            // A null bitmap or no decoded text becomes an empty string. That is not a valid URL,
            // so it maps to NotQrCode.
            val result = barcodeUtil.decodeBitmap(bitmap).orEmpty()
            // Any decoded text that is not a valid URL, including a readable QR payload, is
            // reported as NotQrCode.
            _qrCodeResult.value = if (URLUtil.isValidUrl(result)) {
                QrCodeResult.URL(url = result)
            } else {
                QrCodeResult.NotQrCode
            }
        }
    }

    sealed class QrCodeResult {
        object NotQrCode : QrCodeResult()
        data class URL(val url: String) : QrCodeResult()
    }
}
