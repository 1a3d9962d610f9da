package app.ixretro.presentation.ui.main.chat.conversation

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * Requests camera and storage together through the gallery launcher.
 */
class RequestCameraPermissionAction(private val fragment: ConversationFragment) {
    suspend operator fun invoke() {
        fragment.getGalleryPermissionLauncher().launch(arrayOf(CAMERA, READ_EXTERNAL_STORAGE))
    }
}
