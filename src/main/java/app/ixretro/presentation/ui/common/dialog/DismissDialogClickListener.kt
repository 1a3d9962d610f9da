/*
 * Stateless shared button listener that dismisses the clicked dialog, whichever button was
 * pressed.
 */
package app.ixretro.presentation.ui.common.dialog

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
