/*
 * Unwraps each MessageUnpinResult and forwards only its data field, a MessagePinData, to the
 * downstream collector. The rest of the result is discarded.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.websocket.dto.MessagePinData
import app.pelbebex.core.data.websocket.dto.MessageUnpinResult
import kotlinx.coroutines.flow.FlowCollector

class MessagePinDataCollector(
    private val collector: FlowCollector<MessagePinData>
) : FlowCollector<MessageUnpinResult> {
    override suspend fun emit(
        value: MessageUnpinResult
    ) {
        collector.emit(
            value = value.data
        )
    }
}
