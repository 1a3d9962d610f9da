package app.ixretro.presentation.ui.main.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.entity.GroupEntity

/**
 * Passes on only groups with a positive unread count; groups with zero or fewer unread messages
 * are dropped, so collectors may see nothing at all.
 */
public class ScrollVisibilityFlow(
  private val source: Flow<GroupEntity>
) : Flow<GroupEntity> {
  override suspend fun collect(collector: FlowCollector<GroupEntity>): Unit {
    // Each collection wraps its own collector, so the filter holds no state between collections.
    source.collect(ScrollVisibilityCollector(collector))
  }

  public class ScrollVisibilityCollector(
    private val downstream: FlowCollector<GroupEntity>
  ) : FlowCollector<GroupEntity> {
    override suspend fun emit(value: GroupEntity): Unit {
    // Only groups with unread messages are passed on
    if (value.unreadMessageCount > 0) {
      downstream.emit(value)
    }
    }
  }
}
