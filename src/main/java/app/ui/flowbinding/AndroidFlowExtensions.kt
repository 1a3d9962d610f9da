/*
 * Turns clicks on a View into a Flow and, on top of that, a throttled click handler launched in a
 * caller's scope. clicks sets a listener when collection starts and clears it when collection
 * ends. throttledClicks feeds clicks through a conflated channel and passes on only those spaced
 * more than throttleTime apart, then runs action on the main dispatcher.
 */
package app.ui.flowbinding

import android.view.View
import app.ui.flowbinding.internal.checkMainThread
import app.ui.flowbinding.internal.offerSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun View.clicks(): Flow<Unit> = callbackFlow<Unit> {
    checkMainThread()
    val listener = object : View.OnClickListener {
        override fun onClick(v: View) {
            offerSafely(Unit)
        }
    }
    setOnClickListener(listener)
    // On close the view is left with no click listener, even if other code set one after this flow
    // started.
    awaitClose { setOnClickListener(null) }
}

fun View.throttledClicks(
    scope: CoroutineScope,
    throttleTime: Long = 500,
    action: suspend (Unit) -> Unit
): Job {
    return channelFlow<Unit> {
        // CONFLATED keeps only the newest pending click, so a burst that arrives while the
        // consumer is busy collapses to one.
        val values = produce(capacity = Channel.CONFLATED) {
            this@throttledClicks.clicks().collect { channel.send(it) }
        }
        var lastEventTime = 0L
        values.consumeEach { unit ->
            // throttle: pass a click on only if throttleTime ms passed since the last one passed on
            val currentTime = System.currentTimeMillis()
            // With throttleTime 500, clicks at 1000, 1300 and 1600 ms pass the first and the third
            // (300 is not above 500, 600 is); lastEventTime starts at 0, so the first click
            // passes.
            if (currentTime - lastEventTime > throttleTime) {
                lastEventTime = currentTime
                channel.send(unit)
            }
        }
    }.onEach(action)
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}
