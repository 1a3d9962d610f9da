/*
 * A dialog button listener that cancels the dialog it belongs to.
 */
package app.ixretro.di.splash

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
