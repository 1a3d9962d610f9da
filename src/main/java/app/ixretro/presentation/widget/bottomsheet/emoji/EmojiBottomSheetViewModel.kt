/*
 * Turns the observed reactions of one message into two LiveData values, the category list and the
 * emoji items keyed by string, for the sheet to display. The use case's results pass through
 * NonNullEmojiFlow, which drops results without data, and then through EmojiItemFlow, which maps
 * each list into one item. Collection starts in init on viewModelScope and stops when the view
 * model is cleared.
 */
package app.ixretro.presentation.widget.bottomsheet.emoji

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.CategoryItem
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.EmojiItem
import app.emoji.di.EmojiBottomSheetFragment
import app.pelbebex.core.domain.conversation.ObserveMessageEmojisUseCase
import app.pelbebex.core.domain.conversation.SyncMessageEmojisUseCase
import app.messenger.presentation.widget.bottomsheet.emoji.mapper.EmojiAndUserEntityToEmojiBottomSheetItemMapper as EmojiBottomSheetItemMapper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shows the emoji reactions for one message. The message and group ids come from the sheet's arguments for
 * this view model, so both observing and syncing use the same message.
 */
class EmojiBottomSheetViewModel(
    observeMessageEmojisUseCase: ObserveMessageEmojisUseCase,
    emojiAndUserEntityToEmojiBottomSheetItemMapper: EmojiBottomSheetItemMapper,
    private val syncMessageEmojisUseCase: SyncMessageEmojisUseCase,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val categoriesData = MutableLiveData<List<CategoryItem>>()
    val categories: LiveData<List<CategoryItem>> get() = categoriesData

    private val emojiGroupsData = MutableLiveData<Map<String, List<EmojiItem>>>()
    val emojiGroups: LiveData<Map<String, List<EmojiItem>>> get() = emojiGroupsData

    /**
     * Both LiveData values stay unset until the first result that carries data has been mapped.
     */
    init {
        EmojiItemFlow(
            NonNullEmojiFlow(observeMessageEmojisUseCase(EmojiBottomSheetFragment.getMessageId(this))),
            this,
            emojiAndUserEntityToEmojiBottomSheetItemMapper
        )
            .onEach { item ->
                categoriesData.value = item.categories
                // viewModelScope dispatches on the main thread, so the values can be set directly
                // instead of posted.
                emojiGroupsData.value = item.emojiItems
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each call launches a new collection of the sync flow and does not cancel earlier ones. The
     * values it emits are ignored.
     */
    fun syncEmojis(){
        syncMessageEmojisUseCase(SyncMessageEmojisUseCase.Parameters(
            groupId = EmojiBottomSheetFragment.getGroupId(this),
            message = EmojiBottomSheetFragment.getMessageId(this)
        )).launchIn(viewModelScope)
    }

}
