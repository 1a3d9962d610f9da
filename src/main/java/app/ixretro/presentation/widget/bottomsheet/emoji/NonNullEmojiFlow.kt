/*
 * Wraps a result flow so that collectors receive only the lists carried by results with data, by
 * routing the source through NonNullEmojiCollector on every collect.
 */
package app.ixretro.presentation.widget.bottomsheet.emoji

import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonNullEmojiFlow(
    private val flow: Flow<Result2<List<EmojiWithUserEntity>>>
) : Flow<List<EmojiWithUserEntity>> {

    override suspend fun collect(collector: FlowCollector<List<EmojiWithUserEntity>>) {
        flow.collect(
            NonNullEmojiCollector(collector)
        )
    }
}
