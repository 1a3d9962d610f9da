/*
 * Replaces each MessagePinResult with a new Result2.Success of Unit for the downstream collector,
 * so callers learn only that a pin result arrived.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.websocket.dto.MessagePinResult
import app.result.Result2
import kotlinx.coroutines.flow.FlowCollector

class MessagePinFlowCollector(
    private val collector: FlowCollector<Result2.Success<Unit>>
) : FlowCollector<MessagePinResult> {
    override suspend fun emit(
        value: MessagePinResult
    ) {
        collector.emit(
            value = Result2.Success(
                data = Unit
            )
        )
    }
}
