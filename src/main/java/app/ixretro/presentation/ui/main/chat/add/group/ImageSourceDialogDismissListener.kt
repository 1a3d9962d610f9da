/*
 * Dismisses the dialog when pressed; the fragment uses it as the image source dialog's cancel
 * button.
 */
package app.ixretro.presentation.ui.main.chat.add.group

import android.content.DialogInterface

object ImageSourceDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
