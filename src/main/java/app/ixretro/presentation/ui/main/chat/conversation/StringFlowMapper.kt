/*
 * Wraps a string flow and sends every upstream value through an AddFriendMapCollector built around
 * the downstream collector.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlowMapper(
    private val flow: Flow<String>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AddFriendMapCollector(collector))
    }
}
