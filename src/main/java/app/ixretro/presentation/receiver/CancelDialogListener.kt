/*
 * Dialog button listener that cancels its dialog on any click.
 */
package app.ixretro.presentation.receiver

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) = di.cancel()
}
