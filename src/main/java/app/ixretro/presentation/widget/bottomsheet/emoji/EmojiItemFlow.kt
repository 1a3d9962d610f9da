/*
 * Adapts a flow of entity lists into a flow of bottom sheet items by collecting the source through
 * an EmojiItemCollector, which maps each list. The flow is cold, so nothing runs until it is
 * collected.
 */
package app.ixretro.presentation.widget.bottomsheet.emoji

import app.emoji.bottomsheet.data.EmojiBottomSheetItem
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.messenger.presentation.widget.bottomsheet.emoji.mapper.EmojiAndUserEntityToEmojiBottomSheetItemMapper as EmojiBottomSheetItemMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmojiItemFlow(
    private val flow: Flow<List<EmojiWithUserEntity>>,

    private val viewModel: EmojiBottomSheetViewModel,
    private val emojiAndUserEntityToEmojiBottomSheetItemMapper: EmojiBottomSheetItemMapper,
) :
    Flow<EmojiBottomSheetItem> {

    /**
     * Each collect call subscribes to the source anew. Every list it emits is mapped and forwarded
     * in order on the collecting coroutine.
     */
    override suspend fun collect(collector: FlowCollector<EmojiBottomSheetItem>) {
        flow.collect(
            EmojiItemCollector(
                collector,
                viewModel,
                emojiAndUserEntityToEmojiBottomSheetItemMapper
            )
        )
    }

}
