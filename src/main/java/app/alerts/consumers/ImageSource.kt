/*
 * Has a single constant, CAMERA, whose createUri makes the file that the camera app fills.
 */
package app.alerts.consumers

import app.ixretro.presentation.util.FileUtils
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider

/** Where a new image comes from: the camera writes into a Uri made here; the gallery is asked for [IMAGE_TYPES]. */
enum class ImageSource {
    CAMERA;

    /** A new temporary JPEG file's Uri, shared through the app's FileProvider so the camera can write it. */
    fun createUri(context: Context): Uri {
        // getUriForFile throws IllegalArgumentException unless this authority names a configured
        // FileProvider whose paths cover the new file.
        return FileProvider.getUriForFile(context, "app.bratatro.android.fileprovider", FileUtils.createImageFile(context))
    }

    companion object {
        val IMAGE_TYPES = arrayOf("image/jpeg", "image/png")
    }
}
