/*
 * Closes the dialog on a button click, whichever button index arrives.
 */
package app.chat.dialog

import android.content.DialogInterface

object DismissButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
