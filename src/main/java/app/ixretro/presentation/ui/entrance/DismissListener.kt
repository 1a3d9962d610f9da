/*
 * Shared dialog button listener that closes whichever dialog it is attached to.
 */
package app.ixretro.presentation.ui.entrance

import android.content.DialogInterface

internal object DismissListener:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
