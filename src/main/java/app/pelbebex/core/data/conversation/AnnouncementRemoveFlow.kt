/*
 * Wraps a MessagePinData flow as a flow of Unit successes. Nothing runs until collect is called,
 * which then collects the upstream through AnnouncementRemoveCollector.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.websocket.dto.MessagePinData
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementRemoveFlow(
    private val flow: Flow<MessagePinData>
) : Flow<Result2.Success<Unit>> {
    override suspend fun collect(
        collector: FlowCollector<Result2.Success<Unit>>
    ) {
        flow.collect(
            collector = AnnouncementRemoveCollector(
                collector = collector
            )
        )
    }
}
