/*
 * Presents a MessageUnpinResult flow as a MessagePinData flow by collecting the upstream through
 * MessagePinDataCollector. Its element type matches what AnnouncementRemoveFlow accepts, so the
 * two can be chained.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.websocket.dto.MessagePinData
import app.pelbebex.core.data.websocket.dto.MessageUnpinResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessagePinDataFlow(
    private val flow: Flow<MessageUnpinResult>
) : Flow<MessagePinData> {
    override suspend fun collect(
        collector: FlowCollector<MessagePinData>
    ) {
        flow.collect(
            collector = MessagePinDataCollector(
                collector = collector
            )
        )
    }
}
