/*
 * Builds the confirmation shown before a conversation message is deleted, tying the fragment and
 * the message id to the dialog's buttons.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.alerts.consumers.showConfirmDialog
import app.chat.dialog.DismissListener
import app.ui.res.AppStrings

/**
 * Asks before the message with [primaryId] is deleted; confirming deletes it through
 * [ConfirmClickListener].
 */
class PrimaryIdConfirmDialog(val fragment: ConversationFragment, val primaryId: Long) {
    /**
     * Both the title and the positive button use the delete label. The listener gets this object,
     * so it can reach both the fragment and primaryId. Cancel goes to DismissListener.
     */
    fun show() = showConfirmDialog(
        fragment.requireContext(),
        titleRes = AppStrings.delete,
        positiveRes = AppStrings.delete,
        negativeRes = AppStrings.cancel,
        onPositiveButtonClickListener = ConfirmClickListener(this),
        onNegativeButtonClickListener = DismissListener,
    )
}
