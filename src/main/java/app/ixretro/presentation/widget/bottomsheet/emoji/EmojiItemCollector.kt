package app.ixretro.presentation.widget.bottomsheet.emoji

import app.emoji.bottomsheet.data.EmojiBottomSheetItem
import app.emoji.di.EmojiBottomSheetFragment
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.messenger.presentation.widget.bottomsheet.emoji.mapper.EmojiAndUserEntityToEmojiBottomSheetItemMapper as EmojiBottomSheetItemMapper
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each entity list to a bottom sheet item using the group id looked up for the view
 * model.
 */
class EmojiItemCollector(
    private val collector: FlowCollector<EmojiBottomSheetItem>,

    private val viewModel: EmojiBottomSheetViewModel,
    private val emojiAndUserEntityToEmojiBottomSheetItemMapper: EmojiBottomSheetItemMapper,
) :
    FlowCollector<List<EmojiWithUserEntity>> {

    /**
     * The group id is read on every emission, not cached, so each mapped item uses the id
     * current at that moment. An empty list is still mapped and emitted.
     */
    override suspend fun emit(value: List<EmojiWithUserEntity>) {
        collector.emit(
            emojiAndUserEntityToEmojiBottomSheetItemMapper.map(
                EmojiBottomSheetItemMapper.From(
                    groupId = EmojiBottomSheetFragment.getGroupId(viewModel),
                    emojis = value
                )
            )
        )
    }

}
