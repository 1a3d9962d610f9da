/*
 * Expands each Message into ids for a downstream String collector. The sender's userId is always
 * emitted, then targetIdOrDefault only when it is non-empty, so one message yields one or two ids.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.api.dto.response.Message
import kotlinx.coroutines.flow.FlowCollector

class GroupMessageSyncCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Message> {
    override suspend fun emit(
        value: Message
    ) {
        collector.emit(
            value = value.userId
        )
        val targetId: String = value.targetIdOrDefault
        if (targetId.isNotEmpty()) {
            collector.emit(
                value = targetId
            )
        }
    }
}
