package app.alerts.consumers

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

/** Where a new image comes from: the camera writes into a Uri made here; the gallery is asked for [IMAGE_TYPES]. */
enum class ImageSource {
    CAMERA;

    /** A new temporary JPEG file's Uri, shared through the app's FileProvider so the camera can write it. */
    fun createUri(context: Context): Uri {
        val file = File.createTempFile("JPEG_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_DCIM))
        return FileProvider.getUriForFile(context, "app.bratatro.android.fileprovider", file)
    }

    companion object {
        val IMAGE_TYPES = arrayOf("image/jpeg", "image/png")
    }
}
