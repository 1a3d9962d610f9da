/*
 * Dialog click listener that dismisses the dialog on any click.
 */
package app.blacklist.dialog.action

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
