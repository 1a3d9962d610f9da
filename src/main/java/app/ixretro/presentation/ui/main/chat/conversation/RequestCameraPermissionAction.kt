package app.ixretro.presentation.ui.main.chat.conversation

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * Requests camera and storage together through the camera launcher, which then takes a photo.
 */
class RequestCameraPermissionAction(private val fragment: ConversationFragment) {
    suspend operator fun invoke() {
        fragment.getCameraPermissionLauncher().launch(arrayOf(CAMERA, READ_EXTERNAL_STORAGE))
    }
}
