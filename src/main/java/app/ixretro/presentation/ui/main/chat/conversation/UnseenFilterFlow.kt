package app.ixretro.presentation.ui.main.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.entity.GroupEntity

/**
 * Maps each group to whether its viewed message id is set and not among [ids]
 */
public class UnseenFilterFlow(
  private val source: Flow<GroupEntity>,
  private val ids: List<String>
) : Flow<Boolean> {
  /**
   * Emits one Boolean per group, so the output count always matches the source count.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>): Unit {
    source.collect(UnseenFilterCollector(collector, ids))
  }

  /**
   * Maps each group to whether its viewed message id is set and not among [ids]
   */
  public class UnseenFilterCollector(
    private val downstream: FlowCollector<Boolean>,
    private val ids: List<String>
  ) : FlowCollector<GroupEntity> {
    override suspend fun emit(value: GroupEntity): Unit {
    val viewedMessageId = value.lastViewedMessageId
    // An empty viewed id always yields false, even if the empty string is in ids; otherwise true
    // only when the id is absent from ids.
    downstream.emit(viewedMessageId.isNotEmpty() && !ids.contains(viewedMessageId))
    }
  }
}
