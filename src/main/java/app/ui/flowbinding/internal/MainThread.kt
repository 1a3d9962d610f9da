/*
 * Helpers for flow bindings: a main-thread assertion and a non-suspending channel send.
 */
package app.ui.flowbinding.internal

import android.os.Looper
import kotlinx.coroutines.channels.SendChannel

fun checkMainThread() {
    // Throws IllegalStateException naming the current thread when called off the main looper.
    check(Looper.myLooper() == Looper.getMainLooper()) {
        "Expected to be called on the main thread but was ${Thread.currentThread().name}"
    }
}

/**
 * Sends without suspending; a closed or full channel drops the element instead of throwing.
 */
fun <E> SendChannel<E>.offerSafely(element: E): Boolean = trySend(element).isSuccess
