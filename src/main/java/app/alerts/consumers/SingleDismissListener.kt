/*
 * Default one-button listener object: dismisses the dialog, skipping a null dialog.
 */
package app.alerts.consumers

import android.content.DialogInterface

object SingleDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
