/*
 * Lifecycle observer that, on ON_DESTROY, unregisters itself and removes the global layout
 * listener from the view's tree observer, leaving the listener's view reference untouched;
 * lifecycle and listener must be assigned first.
 */
package app.ixretro.presentation.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.alerts.consumers.ViewLayoutListener

internal class SoftKeyboardVisibilityObserverLambda2 : LifecycleObserver {
	lateinit var lifecycle: Lifecycle
	lateinit var listener: ViewLayoutListener
	var view: View? = null
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		lifecycle.removeObserver(this)
		view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
	}
}
