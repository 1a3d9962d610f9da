/*
 * Suspend action that shows a confirm dialog about adding to the blacklist; only the positive
 * button calls addBlacklist on the view model, and both buttons close the dialog.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.ui.res.AppStrings
import app.chat.dialog.DismissListener
import app.alerts.consumers.showConfirmDialog

class ConfirmDialogAction(private val fragment: ConversationFragment, private val contact: String) {
    suspend operator fun invoke() {
        // requireContext throws IllegalStateException if the fragment is not attached.
        showConfirmDialog(
            fragment.requireContext(),
            messageRes = AppStrings.add_to_blacklist_message,
            positiveRes = AppStrings.confirm,
            negativeRes = AppStrings.cancel,
            onPositiveButtonClickListener = { dialog, _ ->
                fragment.getViewModelFor().addBlacklist()
                dialog.dismiss()
            },
            onNegativeButtonClickListener = DismissListener,
        )
    }
}
