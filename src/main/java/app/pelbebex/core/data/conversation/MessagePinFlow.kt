/*
 * Maps a MessagePinResult flow to a flow of Unit successes through MessagePinFlowCollector, giving
 * one success per upstream result whatever it contains. Exceptions from the upstream propagate
 * unchanged.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.websocket.dto.MessagePinResult
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessagePinFlow(
    private val flow: Flow<MessagePinResult>
) : Flow<Result2.Success<Unit>> {
    override suspend fun collect(
        collector: FlowCollector<Result2.Success<Unit>>
    ) {
        flow.collect(
            collector = MessagePinFlowCollector(
                collector = collector
            )
        )
    }
}
