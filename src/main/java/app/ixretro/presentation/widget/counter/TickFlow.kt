/*
 * A cold wrapper that collects the tick source through a TickFilterCollector, so downstream sees
 * only the ticks that arrive while the timer is running.
 */
package app.ixretro.presentation.widget.counter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TickFlow(
    private val flow: Flow<Unit>,
    private val timer: TextTimer,

    ) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(
            TickFilterCollector(collector, timer)
        )
    }

}
