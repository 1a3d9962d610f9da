/*
 * Base global layout listener that holds an optional view, which setView assigns; subclasses
 * supply onGlobalLayout.
 */
package app.alerts.consumers

import android.view.View
import android.view.ViewTreeObserver

abstract class ViewLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    var view: View? = null

    companion object {
        fun setView(viewLayoutListener: ViewLayoutListener, view: View) {
            viewLayoutListener.view = view
        }
    }

}
