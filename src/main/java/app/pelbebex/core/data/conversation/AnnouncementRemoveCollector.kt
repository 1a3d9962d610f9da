/*
 * Adapts a downstream collector so that each incoming MessagePinData is replaced by one
 * Result2.Success carrying Unit, and the pin payload itself is dropped.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.websocket.dto.MessagePinData
import app.result.Result2
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementRemoveCollector(
    private val collector: FlowCollector<Result2.Success<Unit>>
) : FlowCollector<MessagePinData> {
    override suspend fun emit(
        value: MessagePinData
    ) {
        collector.emit(
            value = Result2.Success(
                data = Unit
            )
        )
    }
}
