/*
 * Collects the upstream result flow through GroupMembersCollector, turning each Result of member
 * entities into a plain list. Nothing runs until a collector subscribes, and each collection
 * restarts the upstream.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.chat.entity.TransceiverEntity
import app.result.Result2 as Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupMembersFlow(
    private val upstream: Flow<Result<List<TransceiverEntity>>>
) : Flow<List<TransceiverEntity>> {
    override suspend fun collect(collector: FlowCollector<List<TransceiverEntity>>) {
        upstream.collect(collector = GroupMembersCollector(collector = collector))
    }
}
