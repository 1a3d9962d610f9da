/*
 * Fills an AlertDialog.Builder with the exit message and a confirm button. Because it is a
 * function object, it can be passed wherever a builder lambda is expected. The button dismisses
 * the dialog, so cancel listeners do not run.
 */
package app.chat.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ui.res.AppStrings

/**
 * Sets the alert message and a positive button that dismisses the dialog.
 *
 */
object ExitDialogConfigurator : (AlertDialog.Builder) -> Unit {
    /**
     * dismiss() closes the dialog without firing its cancel listener, unlike the cancel dialog's
     * button.
     */
    object ExitDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun invoke(dialogBuilder: AlertDialog.Builder) {
        dialogBuilder.setMessage(AppStrings.exitMessage)
            .setPositiveButton(AppStrings.exitConfirm, ExitDismissListener)
    }
}
