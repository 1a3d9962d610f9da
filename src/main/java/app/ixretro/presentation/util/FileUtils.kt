/*
 * createImageFile names each file IMG_, then the current milliseconds, then a random part added by
 * createTempFile, and ends it in .jpg. copyToFile closes both streams whether the copy ends or
 * fails.
 */
package app.ixretro.presentation.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.InputStream

/** Files for new images: a new file in the folder the app's FileProvider shares, and a stream copied into it. */
object FileUtils {

    fun createImageFile(context: Context): File =
        File.createTempFile("IMG_${System.currentTimeMillis()}_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_DCIM))

    fun copyToFile(inputStream: InputStream, file: File) {
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}
