package app.pelbebex.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArraySet

/**
 * An observer that tracks the foreground/background state of the app leveraging [ProcessLifecycleOwner].
 * Will report foreground state while at least one activity is started.
 * Will report background state otherwise.
 *
 * To get the current value, call [isForeground], or register yourself as a listener
 * by calling [addListener]. Once the state is known, the listener will immediately receive
 * a state callback when it is added.
 *
 * You should take care in removing your listener to avoid memory leaks.
 */
class AppForegroundObserver {

    /**
     * A listener that is notified of changes to foreground/background state.
     */
    interface Listener {

        /**
         * Triggered when the state becomes foreground.
         */
        fun onForeground2()

        /**
         * Triggered when the state becomes background.
         */
        fun onBackground2()
    }

    /**
     * Null until the first ON_START or ON_STOP arrives, so callers and new listeners can tell "not
     * yet known" apart from background.
     */
    @Volatile
    private var foreground: Boolean? = null

    /**
     * Copy-on-write lets the lifecycle callbacks iterate while listeners are added or removed,
     * without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    init {
        // ProcessLifecycleOwner dispatches ON_STOP with a delay after the last activity stops, so
        // a quick rotation does not report a background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onForeground() {
                foreground = true
                for (listener in listeners) {
                    listener.onForeground2()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onBackground() {
                foreground = false
                for (listener in listeners) {
                    listener.onBackground2()
                }
            }
        })
    }

    /**
     * @return Whether the app is currently in the foreground.
     */
    fun isForeground(): Boolean {
        // An unknown state counts as background.
        return foreground ?: false
    }

    /**
     * Adds a Listener to be notified of changes to foreground/background state.
     *
     * @param listener The listener to be added.
     */
    fun addListener(listener: Listener) {
        listeners.add(listener)

        // Nothing is replayed while the state is unknown; the listener then waits for the first
        // real event. A listener added during a dispatch may get the same state twice.
        foreground?.let {
            if (it) {
                listener.onForeground2()
            } else {
                listener.onBackground2()
            }
        }
    }

    /**
     * Removes a listener that was previously added.
     *
     * @param listener The listener to be removed.
     */
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
