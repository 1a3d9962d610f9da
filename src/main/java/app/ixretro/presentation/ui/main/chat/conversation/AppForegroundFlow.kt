/*
 * Turns the observer's listener callbacks into a cold flow that emits true on foreground and false
 * on background. Each collector registers its own listener, which is removed when its collection
 * ends.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.pelbebex.core.util.AppForegroundObserver
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun appForegroundFlow(appForegroundObserver: AppForegroundObserver): Flow<Boolean> {
    return callbackFlow(provideAppForegroundCallback(appForegroundObserver))
}

private fun provideAppForegroundCallback(
    appForegroundObserver: AppForegroundObserver
): suspend ProducerScope<Boolean>.() -> Unit {

    return {

        val listener = object : AppForegroundObserver.Listener {

            override fun onForeground2() {
                trySendBlocking(true)
            }

            override fun onBackground2() {
                trySendBlocking(false)
            }
        }

        appForegroundObserver.addListener(listener)

        // Keeps the producer open until the collector cancels, then unregisters the listener so
        // the observer no longer calls into a closed channel.
        awaitClose {
            appForegroundObserver.removeListener(listener)
        }
    }
}
