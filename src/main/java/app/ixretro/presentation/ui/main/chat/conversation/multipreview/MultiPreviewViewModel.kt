/*
 * Backs a preview screen for the images of one group conversation. A group id passed to
 * selectGroup drives a flow that observes that group's image messages, maps each entity to an
 * ImageViewItem and publishes the list paired with the id. selectImageById only searches the last
 * published list, so a group must have loaded before an image can be selected. Downloading starts
 * from the current image: it resolves the image source, then saves a Glide-downloaded file
 * externally and posts an event on success.
 */
package app.ixretro.presentation.ui.main.chat.conversation.multipreview

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.di.providers.GlideAccessor
import chat.message.item.ImageViewItem
import app.chat.conversation.mapper.MemberItemMapper
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupImageMessagesUseCase
import app.pelbebex.core.domain.image.SaveImageUseCase
import app.result.SingleEvent as Event
import app.result.Result2
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MultiPreviewViewModel(
    application: Application,
    observeGroupImageMessagesUseCase: ObserveGroupImageMessagesUseCase,
    messageEntityToImageViewItemMapper: MemberItemMapper,
    private val getMessageImageSourceUseCase: GetMessageImageSourceUseCase,
    private val saveInternalImageToExternalUseCase: SaveImageUseCase,
    savedStateHandle: SavedStateHandle
): AndroidViewModel(application) {

    private val messageMapper = messageEntityToImageViewItemMapper

    /**
     * Holds the list together with the group id it was loaded for, so observers can tell which
     * group the images belong to.
     */
    private val groupImages = MutableLiveData<Pair<String, List<ImageViewItem>>>()
    private val groupId = MutableLiveData<String>()

    private val mutableCurrentImage = MutableLiveData<ImageViewItem>()
    /**
     * Selecting an item equal to the current one does not notify observers again.
     */
    val currentImage = mutableCurrentImage.distinctUntilChanged()

    private val downloadState = MutableLiveData<Event<Unit>>()


    init {
        // A repeated id is skipped. flatMapLatest cancels observation of the previous group when a
        // new id arrives, so results from an older group cannot overwrite the newer list.
        groupId.asFlow()
            .distinctUntilChanged()
            .flatMapLatest { groupId ->
                observeGroupImageMessagesUseCase(
                    ObserveGroupImageMessagesUseCase.Params(
                        groupId = groupId
                    )
                ).map { groupId to it }
            }
            .onEach { (id, result) ->
                when (result) {
                    is Result2.Error -> {}
                    is Result2.Success -> {
                        // Error results are ignored and leave the last published list in place.
                        val data = result.data.map {
                            messageMapper.mapMember(MemberItemMapper.From(entity = it))
                        }
                        groupImages.value = id to data
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    // Resolves the source of the current image, then copies it to external storage
    fun downloadImage() {
        // Does nothing if no image has been selected yet.
        val image = mutableCurrentImage.value ?: return
        getMessageImageSourceUseCase(
            parameters = GetMessageImageSourceUseCase.Params(
                messagePrimaryId = image.messagePrimaryId,
                imageId = image.imageId
            )
        ).onEach { result ->
            when (result) {
                is Result2.Error -> {}
                is Result2.Success -> {
                    // Only the second element of the result pair is used, as the Glide load
                    // source.
                    val imageSource = result.data.second
                    // Each Success emission starts its own save coroutine, so a source flow that
                    // emits twice saves twice.
                    viewModelScope.launch {
                        val saveResult = saveInternalImageToExternalUseCase(
                            parameters = SaveImageUseCase.Params(
                                internalImageFileProvider = {
                                    appContext.let { context ->
                                        GlideAccessor.withContext(context)
                                            .downloadOnly().load(imageSource).submit()
                                    }
                                },
                                externalImageFileName = null
                            )
                        )

                        // A failed save posts nothing, so observers only hear about successful
                        // downloads.
                        if (saveResult is Result2.Success) {
                            downloadState.value = Event(Unit)
                        }

                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Uses the application context, which outlives any single screen.
     */
    val appContext: Context
        get() = getApplication<Application>().applicationContext


    val getGroupImages: LiveData<Pair<String, List<ImageViewItem>>>
        get() = groupImages

    fun selectGroup(groupId: String) { this.groupId.value = groupId }

    /**
     * A null id, or an id missing from the loaded list (including before any list has arrived),
     * leaves the current image unchanged. For example, with loaded ids 10 and 42, selecting 42
     * sets that item and selecting 7 does nothing.
     */
    fun selectImageById(messagePrimaryId: Long?) {
        if (messagePrimaryId == null) return
        val current = groupImages.value?.second?.find { it.messagePrimaryId == messagePrimaryId }
        if (current == null) return
        mutableCurrentImage.value = current
    }

    val getDownloadState: LiveData<Event<Unit>>
        get() = downloadState

}
