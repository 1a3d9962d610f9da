/*
 * Fills an AlertDialog.Builder with the cancel message and a confirm button. Because it is a
 * function object, it can be passed wherever a builder lambda is expected. The button cancels the
 * dialog rather than dismissing it, so any cancel listener on that dialog runs.
 */
package app.chat.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ui.res.AppStrings

/**
 * Sets the alert message and a positive button that cancels the dialog.
 */
object CancelDialogConfigurator : (AlertDialog.Builder) -> Unit {
    /**
     * cancel() triggers the dialog's cancel listener before closing it, which dismiss() would
     * skip.
     */
    object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    override fun invoke(dialogBuilder: AlertDialog.Builder) {
        dialogBuilder.setMessage(AppStrings.cancelMessage)
            .setPositiveButton(AppStrings.cancelConfirm, CancelDialogListener)
    }
}
