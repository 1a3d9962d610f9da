/*
 * Filters the wrapped boolean flow down to its true values, so collectors hear when the bottom is
 * reached and never when it is left.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ScrolledToBottomFlow(
    private val flow: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { scrolledToBottom ->
            if (scrolledToBottom) {
                collector.emit(scrolledToBottom)
            }
        }
    }
}
