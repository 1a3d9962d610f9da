package app.chat.dialog

import android.content.DialogInterface

/**
 * Class provides implementation of click listener that dismisses dialog
 *
 */
object DismissListener : DialogInterface.OnClickListener {
    /**
     * Closes the dialog whichever button was pressed; the id argument is never read.
     */
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }
}
