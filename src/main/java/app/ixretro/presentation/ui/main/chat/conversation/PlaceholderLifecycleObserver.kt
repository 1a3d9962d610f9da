/*
 * Lifecycle observer that, on ON_DESTROY, detaches two global layout listeners from their view
 * tree observers and then unregisters itself, so the listeners do not outlive the owner.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PlaceholderLifecycleObserver(
    private val topObserver: ViewTreeObserver,
    private val topListener: ViewTreeObserver.OnGlobalLayoutListener,
    private val bottomObserver: ViewTreeObserver,
    private val bottomListener: ViewTreeObserver.OnGlobalLayoutListener
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != ON_DESTROY) {
            return
        }
        // removeOnGlobalLayoutListener throws IllegalStateException on a ViewTreeObserver that is
        // no longer alive, so each removal is guarded by isAlive.
        if (topObserver.isAlive) {
            topObserver.removeOnGlobalLayoutListener(topListener)
        }
        if (bottomObserver.isAlive) {
            bottomObserver.removeOnGlobalLayoutListener(bottomListener)
        }
        // Once removed, this observer gets no further lifecycle events.
        source.lifecycle.removeObserver(this)
    }
}
