/*
 * Maps each result of the wrapped flow to a nullable message. Through successOr(null), a success
 * emits its message and anything else emits null without ending the flow.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.chat.entity.MessageEntity
import app.result.Result2
import app.result.successOr
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class PrimaryIdsFlow(
    private val flow: Flow<Result2<MessageEntity>>
) : Flow<MessageEntity?> {

    override suspend fun collect(collector: FlowCollector<MessageEntity?>) {
        flow.collect { result ->
            collector.emit(
                result.successOr(null)
            )
        }
    }
}
