package app.ui.common

import android.view.View

/**
 * Defines an interface for contents to decorate toolbars.
 */
interface ToolbarDecorator {
    /**
     * Decorates a toolbar.
     */
    fun decorateToolbar(view: View, width: Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT, gravity: Int)
}
