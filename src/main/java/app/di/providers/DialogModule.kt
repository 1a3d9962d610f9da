/*
 * Supplies an AlertDialogProvider that builds and shows a message dialog with a single positive
 * button. Each provideDialogPresenter call returns a new presenter that holds no state.
 */
package app.di.providers

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kit.michelangelo.core.interaction.AlertDialogProvider

class DialogModule {

    fun provideDialogPresenter(): AlertDialogProvider = AlertDialogPresenter()

    class AlertDialogPresenter : AlertDialogProvider {

        // One listener instance is shared by every dialog and does nothing, because AlertDialog
        // dismisses itself when the button is tapped.
        private object NoOpClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) = Unit
        }

        override fun showAlert(
            context: Context,
            message: String,
            positiveText: String
        ) {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, NoOpClickListener)
                .show()
        }
    }
}
