/*
 * Suspends the calling coroutine for 250 milliseconds without blocking its thread.
 */
package app.pelbebex.core.data.conversation

import kotlinx.coroutines.delay

private suspend fun groupReadDelaySuspend() {
    delay(
        timeMillis = 250.toLong()
    )
}
