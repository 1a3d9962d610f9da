/*
 * Click listener singleton that only dismisses the dialog and ignores a null dialog.
 */
package app.alerts.consumers

import android.content.DialogInterface

object NegativeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
