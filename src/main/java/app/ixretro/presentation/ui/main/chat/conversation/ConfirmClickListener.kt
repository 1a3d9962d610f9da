/*
 * Positive-button listener for a PrimaryIdConfirmDialog: it passes the dialog's primary id to the
 * fragment with the remote delete strategy, then dismisses the dialog.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import android.content.DialogInterface
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase

class ConfirmClickListener (private val dialog: PrimaryIdConfirmDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog1: DialogInterface, which: Int) {
        dialog.fragment.locateMessage(dialog.primaryId, DeleteMessageUseCase.Params.Strategy.RemoteStrategy)
        dialog1.dismiss()
    }
}
