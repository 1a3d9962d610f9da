/*
 * Adds helpers for reading several theme resource ids at once and for throttled view clicks.
 */
package app.view.util

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import app.ui.flowbinding.throttledClicks
import kotlinx.coroutines.GlobalScope

@SuppressLint("ResourceType")
fun Resources.Theme.getResourceIdsBy(vararg attrs: Int): Map<Int, Int> {
    // obtainStyledAttributes expects the attributes in ascending order
    attrs.sort()
    val typedArray = this.obtainStyledAttributes(attrs)
    // Each attribute maps to its resource id, or 0 when the theme leaves it unset; indexOf works
    // on the sorted array.
    return attrs.associateWith { attr -> typedArray.getResourceId(attrs.indexOf(attr), 0) }
}

/**
 * Runs in GlobalScope and skips the action once the view is detached; a null interval keeps the
 * library's default throttle time.
 */
fun View.throttledClicks(interval: Long? = null, action: suspend (Unit) -> Unit) {
    if (interval == null) {
        this.throttledClicks(GlobalScope, action = {
            if (isAttachedToWindow) {
                action(Unit)
            }
        })
    } else {
        this.throttledClicks(GlobalScope, throttleTime = interval, action = {
            if (isAttachedToWindow) {
                action(Unit)
            }
        })

    }
}
