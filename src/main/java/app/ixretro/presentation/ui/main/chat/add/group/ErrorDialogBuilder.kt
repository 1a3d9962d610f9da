/*
 * Fills an alert dialog builder with the permission-denied message and a confirm button whose
 * listener dismisses the dialog.
 */
package app.ixretro.presentation.ui.main.chat.add.group

import androidx.appcompat.app.AlertDialog
import app.ui.res.AppStrings

object ErrorDialogBuilder : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.apply {
            setMessage(AppStrings.permission_denied_message)
            setPositiveButton(AppStrings.confirm, ErrorDialogDismissListener)
        }
    }
}
