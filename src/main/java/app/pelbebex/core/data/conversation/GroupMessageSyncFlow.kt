/*
 * Turns a Message flow into a flow of ids by collecting the upstream through
 * GroupMessageSyncCollector. Nothing removes duplicates, so the same id can appear many times.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.api.dto.response.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupMessageSyncFlow(
    private val flow: Flow<Message>
) : Flow<String> {
    override suspend fun collect(
        collector: FlowCollector<String>
    ) {
        flow.collect(
            collector = GroupMessageSyncCollector(
                collector = collector
            )
        )
    }
}
