/*
 * Unwraps each result and forwards its data when dataOrNull returns a value. Results for which it
 * returns null are dropped silently, so downstream never receives null.
 */
package app.ixretro.presentation.widget.bottomsheet.emoji

import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.flow.FlowCollector

class NonNullEmojiCollector(
    private val collector: FlowCollector<List<EmojiWithUserEntity>>
) : FlowCollector<Result2<List<EmojiWithUserEntity>>> {

    override suspend fun emit(value: Result2<List<EmojiWithUserEntity>>) {
        value.dataOrNull()?.let {
            collector.emit(it)
        }
    }

}
