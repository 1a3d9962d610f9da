package app.ixretro.presentation.ui.main.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.entity.MessageEntity

/**
 * Manual mapper
 */
public class PrimaryIdFlow(
  private val source: Flow<MessageEntity?>
) : Flow<Long?> {
  /**
   * Emits one id per source value, including null when the message is null, so downstream sees
   * every update.
   */
  override suspend fun collect(collector: FlowCollector<Long?>): Unit {
    source.collect(PrimaryIdCollector(collector))
  }

  /**
   * Manual Mapper
   */
  public class PrimaryIdCollector(
    private val downstream: FlowCollector<Long?>
  ) : FlowCollector<MessageEntity?> {
    /**
     * A null message maps to a null id rather than being skipped.
     */
    override suspend fun emit(value: MessageEntity?): Unit {
    // Extract primaryId
      downstream.emit(value?.id)
    }
  }
}
