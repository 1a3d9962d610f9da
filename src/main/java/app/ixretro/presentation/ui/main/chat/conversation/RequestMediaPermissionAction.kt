package app.ixretro.presentation.ui.main.chat.conversation

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * Same permissions as the camera action, but through the launcher that then opens the gallery.
 */
class RequestMediaPermissionAction(private val fragment: ConversationFragment) {
    suspend operator fun invoke() {
        fragment.getPermissionLauncher().launch(arrayOf(CAMERA, READ_EXTERNAL_STORAGE))
    }

}
