package app.ixretro.presentation.ui.main.chat.conversation

import app.ui.res.AppStrings
import app.chat.dialog.DismissListener
import app.alerts.consumers.showDialog

/**
 * Blacklisting happens only on confirm; cancel just dismisses.
 */
class ConfirmDialogAction(private val fragment: ConversationFragment, private val contact: String) {
    suspend operator fun invoke() {
        showDialog(fragment.requireContext()) {
            setMessage(AppStrings.add_to_blacklist_message)
            setPositiveButton(AppStrings.confirm) { dialog, _ ->
                fragment.getViewModelFor().addBlacklist()
                dialog.dismiss()
            }
            setNegativeButton(AppStrings.cancel, DismissListener)
        }
    }
}
