/*
 * Suspend action that checks image rights before toggling the view mode. A Member without
 * getSendImages gets a toast, and any other role, or none, toggles.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.ui.res.AppStrings
import app.alerts.consumers.showTextToast
import app.pelbebex.core.data.chat.Role

class SendPermissionCheckAction(private val fragment: ConversationFragment) {
    suspend operator fun invoke() {
        val replyItem = fragment.getViewModelFor().groupRole.value
        val canSendImage = (replyItem as? Role.Member)?.getSendImages() ?: true
        if (canSendImage) {
            fragment.getViewModelFor().toggleViewMode()
        } else {
            fragment.requireContext().showTextToast(fragment.getString(AppStrings.send_images_not_allowed_in_group))
        }
    }
}
