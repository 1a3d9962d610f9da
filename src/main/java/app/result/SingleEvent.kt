/*
 * Wraps LiveData payloads so each is acted on once, and provides an Observer that skips payloads
 * already handled.
 */
package app.result

import androidx.lifecycle.Observer

/** A value for an observer that must act on it once, e.g. a navigation or a dialog. */
open class SingleEvent<out T>(private val content: T?) {

    /**
     * Set by the first getContentIfNotHandled call even when content is null, so a null event is
     * consumed without ever reaching a callback.
     */
    var hasBeenHandled = false
        private set

    /** The content, whether handled or not. */
    val peekContent: T? get() = content

    /** The content the first time, then null. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

/** Calls [onEventUnhandledContent] once per [SingleEvent], with its content. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<SingleEvent<T>> {
    override fun onChanged(event: SingleEvent<T>?) {
        event?.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
