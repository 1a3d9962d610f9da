/*
 * Dismisses the dialog on any button press, whichever button was pressed.
 */
package app.ixretro.presentation.ui.main.chat.add.group

import android.content.DialogInterface

object ErrorDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
