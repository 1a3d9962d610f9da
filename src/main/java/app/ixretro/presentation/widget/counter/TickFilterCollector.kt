/*
 * Forwards a tick only while the timer's isRunning is true. The flag is read on every tick.
 */
package app.ixretro.presentation.widget.counter

import kotlinx.coroutines.flow.FlowCollector

class TickFilterCollector(
    private val collector: FlowCollector<Unit>,
    private val timer: TextTimer,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        if (timer.isRunning) {
            collector.emit(value)
        }
    }

}
