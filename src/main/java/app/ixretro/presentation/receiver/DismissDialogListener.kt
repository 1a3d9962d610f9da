/*
 * Dialog button listener that dismisses its dialog on any click, without cancelling it.
 */
package app.ixretro.presentation.receiver

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) = di.dismiss()
}
