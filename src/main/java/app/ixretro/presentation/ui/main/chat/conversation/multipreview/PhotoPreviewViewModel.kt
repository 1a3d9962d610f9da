/*
 * Holds the state for a photo preview screen, which has two independent inputs: a bitmap to scan
 * and a stored message image to load. decodeImage scans a bitmap through BarcodeUtil and publishes
 * whether the decoded text is a valid URL. fetchImageResource loads the image source for the
 * message and image ids returned by the PhotoPreviewFragment companion helpers. The two methods
 * share no state and can be called in any order.
 */
package app.ixretro.presentation.ui.main.chat.conversation.multipreview

import android.graphics.Bitmap
import android.webkit.URLUtil
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.alerts.consumers.BarcodeUtil
import app.alerts.consumers.asLiveData
import app.ixretro.chat.multipreview.di.PhotoPreviewFragment.Companion.getImageId
import app.ixretro.chat.multipreview.di.PhotoPreviewFragment.Companion.getMessagePrimaryId
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PhotoPreviewViewModel @ViewModelInject constructor(
    private val getMessageImageSourceUseCase: GetMessageImageSourceUseCase,
    private val barcodeUtil: BarcodeUtil,
    @Assisted val savedStateHandle: SavedStateHandle,
) : ViewModel() {


    private val _imageResource = MutableLiveData<Any>()
    val imageResource = _imageResource.asLiveData()


    private val _urlState = MutableLiveData<PreviewUrlState>()
    /**
     * distinctUntilChanged compares states with equals. Decoding the same valid URL twice, or
     * getting Empty twice, notifies observers only once.
     */
    val urlState = _urlState.asLiveData().distinctUntilChanged()

    fun decodeImage(bitmap: Bitmap) {
        viewModelScope.launch {
            // A null decode result becomes the empty string. URLUtil.isValidUrl rejects it, so a
            // failed scan falls through to Empty.
            val url = barcodeUtil.decodeBitmap(bitmap) ?: ""
            _urlState.value = when (URLUtil.isValidUrl(url)) {
                true -> PreviewUrlState.Url(url)
                false -> PreviewUrlState.Empty
            }
        }
    }

    fun fetchImageResource() {
        getMessageImageSourceUseCase.invoke(
            GetMessageImageSourceUseCase.Params(
                getMessagePrimaryId(),
                getImageId()
            )
        ).onEach {
            // Non-success results are ignored, so observers keep the last loaded image rather than
            // seeing it cleared.
            if (it is Result.Success) {
                // Only the second part of the success payload is published. It is typed as Any, so
                // observers must handle whatever type the use case returns.
                _imageResource.value = it.data.second
            }
        }
            .launchIn(viewModelScope)
    }


    sealed class PreviewUrlState {
        object Empty : PreviewUrlState()
        data class Url(val url: String) : PreviewUrlState()
    }
}
