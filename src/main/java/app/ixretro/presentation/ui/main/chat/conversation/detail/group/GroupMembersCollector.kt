/*
 * Adapts a collector of member lists so it accepts Result values, forwarding
 * value.successOr(emptyList()), which is the success data or else an empty list.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.chat.entity.TransceiverEntity
import app.result.Result2 as Result
import app.result.successOr
import kotlinx.coroutines.flow.FlowCollector

internal class GroupMembersCollector(
    private val collector: FlowCollector<List<TransceiverEntity>>
) : FlowCollector<Result<List<TransceiverEntity>>> {
    override suspend fun emit(value: Result<List<TransceiverEntity>>) {
        collector.emit(value.successOr(emptyList()))
    }
}
