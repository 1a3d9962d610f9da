package app.ui.flowbinding.internal

import android.os.Looper
import kotlinx.coroutines.channels.SendChannel

/**
 * View listeners are set and removed on the main thread only.
 */
fun checkMainThread() {
    check(Looper.myLooper() == Looper.getMainLooper()) {
        "Expected to be called on the main thread but was " + Thread.currentThread().name
    }
}

/**
 * Offers [element] unless the channel is closed; a closed channel drops it instead of throwing.
 */
fun <E> SendChannel<E>.offerSafely(element: E): Boolean =
    if (isClosedForSend) false else runCatching { offer(element) }.getOrDefault(false)
