package app.ixretro.presentation.ui.main.chat.conversation

import app.result.Result2
import app.result.successOr
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.entity.MessageEntity

/**
 * Manual mapper
 */
public class ResultFlow(
  private val source: Flow<Result2<MessageEntity?>>
) : Flow<MessageEntity?> {
  /**
   * Errors are not rethrown here; the flow keeps running past them.
   */
  override suspend fun collect(collector: FlowCollector<MessageEntity?>): Unit {
    source.collect(ResultCollector(collector))
  }

  /**
   * Manual Mapper
   */
  public class ResultCollector(
    private val downstream: FlowCollector<MessageEntity?>
  ) : FlowCollector<Result2<MessageEntity?>> {
    /**
     * Anything other than a success becomes null, so errors and a successful null look the same
     * downstream.
     */
    override suspend fun emit(value: Result2<MessageEntity?>): Unit {
      downstream.emit(successOr(value, null))
    }
  }
}
