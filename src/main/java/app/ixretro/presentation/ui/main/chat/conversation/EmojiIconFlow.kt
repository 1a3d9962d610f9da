package app.ixretro.presentation.ui.main.chat.conversation

import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.entity.ReactionType

/**
 * Manual mapper
 */
public class EmojiIconFlow(
  private val source: Flow<Result2<ReactionType?>>
) : Flow<ReactionType?> {
  /**
   * One output per source result, in the same order.
   */
  override suspend fun collect(collector: FlowCollector<ReactionType?>): Unit {
    source.collect(EmojiIconCollector(collector))
  }

  /**
   * Manual Mapper
   */
  public class EmojiIconCollector(
    private val downstream: FlowCollector<ReactionType?>
  ) : FlowCollector<Result2<ReactionType?>> {
    /**
     * Failed results become null instead of ending the flow, so collectors must treat null as no
     * reaction.
     */
    override suspend fun emit(value: Result2<ReactionType?>): Unit {
    // Unwrap the result's data, null when it is not a success
      downstream.emit(dataOrNull(value))
    }
  }
}
