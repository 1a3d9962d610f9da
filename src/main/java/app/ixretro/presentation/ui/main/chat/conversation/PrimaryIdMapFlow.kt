package app.ixretro.presentation.ui.main.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.entity.MessageEntity

/**
 * Manual mapper
 */
public class PrimaryIdMapFlow(
  private val source: Flow<MessageEntity?>
) : Flow<Long?> {
  override suspend fun collect(collector: FlowCollector<Long?>): Unit {
    source.collect(PrimaryIdMapCollector(collector))
  }

  /**
   * Manual Mapper
   */
  public class PrimaryIdMapCollector(
    private val downstream: FlowCollector<Long?>
  ) : FlowCollector<MessageEntity?> {
    /**
     * Same mapping as PrimaryIdFlow: a null message yields a null id, never a dropped value.
     */
    override suspend fun emit(value: MessageEntity?): Unit {
    // Extract primaryId
      downstream.emit(value?.id)
    }
  }
}
