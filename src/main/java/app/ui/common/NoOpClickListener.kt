package app.ui.common

import android.content.DialogInterface

/**
 * Click listener that does nothing.
 */
object NoOpClickListener : DialogInterface.OnClickListener {
    /**
     * Ignores every button press; the dialog still dismisses itself as the platform does for
     * dialog buttons.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no op
    }
}
