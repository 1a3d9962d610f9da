/*
 * Lets the user upload an avatar image and publishes the outcome as LiveData. createTempImageFile
 * gives a camera app a JPEG file to write into, and fetchUploadAvatar uploads a file URI through
 * the use case. The flow's start and completion are bracketed by two delegate calls. A success
 * sets result first and then fires avatarState, so an observer of the event can read a result that
 * is already current. An error is reported through the delegate and the logger only when its cause
 * chain holds a ChatFailure.
 */
package app.ixretro.presentation.ui.entrance.register

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.exception.ChatApiException
import app.result.Result2
import app.result.SingleEvent
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.user.UploadAvatarUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.logging.AppLogger
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class RegisterUploadAvatarViewModel(
    application: Application,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val uploadAvatarUseCase: UploadAvatarUseCase
) : AndroidViewModel(application) {

    /**
     * Set only on a successful upload, always before avatarState is fired.
     */
    private val mutableResult = MutableLiveData<UploadAvatarResult>()
    internal val result: LiveData<UploadAvatarResult> = mutableResult.asLiveData()

    /**
     * Fired once per successful upload and carries no payload, so observers read the data from
     * result.
     */
    private val mutableAvatarState = MutableLiveData<SingleEvent<Unit>>()
    internal val avatarState: LiveData<SingleEvent<Unit>> = mutableAvatarState.asLiveData()

    /**
     * Backing field; avatarUri only forwards to it and does no checks.
     */
    private var _avatarUri: Uri? = null
    internal var avatarUri: Uri?
        set(value) {
            _avatarUri = value
        }
        get() = _avatarUri

    internal fun createTempImageFile(): File {
        // Resolution is one second, but createTempFile adds its own unique part, so two calls in
        // the same second still get distinct files.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val fileName = "JPEG_${timestamp}_"
        // If external storage is unavailable this is null, and createTempFile then falls back to
        // the default temp directory.
        val storageDir = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DCIM)
        return File.createTempFile(fileName, ".jpg", storageDir)
    }

    internal fun fetchUploadAvatar(uri: Uri) {
        // File(URI) accepts only absolute hierarchical file: URIs. Other schemes, such as
        // content:, throw here; runCatching turns that into null, so the upload is skipped with no
        // state change and no delegate calls.
        runCatching { File(URI(uri.toString())) }
            .getOrNull()
            ?.let { file -> uploadAvatarUseCase(UploadAvatarUseCase.Parameters(file)) }
            ?.onStart { viewInteractionDelegate.releaseViewModel() }
            ?.onCompletion { viewInteractionDelegate.clearViewModel() }
            ?.onEach { result ->
                when (result) {
                    is Result2.Success -> {
                        // Keeps the URI that was passed in next to the inner response payload, so
                        // the UI can show the local image without reloading it.
                        mutableResult.value = UploadAvatarResult(
                            uri = uri,
                            response = result.data.data
                        )
                        mutableAvatarState.value = SingleEvent(Unit)
                    }
                    is Result2.Error -> {
                        // Report the first API failure found in the cause chain
                        var cause: Throwable? = result.exception
                        // Walks the cause chain until the first handled failure. For example, an
                        // IOException that wraps a ChatApiException is handled on the second pass.
                        // If nothing matches, the error is dropped silently.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                // An errorStatus of any other type is skipped, and the search goes
                                // on to deeper causes.
                                if (failure is ChatFailure) {
                                    viewInteractionDelegate.handleFailure(
                                        failure,
                                        uploadAvatarUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                                    )
                                    AppLogger.log(failure.message)
                                    // Stops so that only one alert is shown per error.
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            ?.launchIn(viewModelScope)
    }

    /**
     * Both fields are nullable, so consumers must handle a missing URI or response.
     */
    data class UploadAvatarResult(val uri: Uri?, val response: UploadAvatar?)
}
