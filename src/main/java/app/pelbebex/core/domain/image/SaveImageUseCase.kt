/*
 * Saves an image file to the device's shared Pictures collection. execute gets the file by waiting
 * on the provider's Future and reads it whole. It picks jpg or png from the file's leading bytes
 * and passes the name, extension and bytes to saveImage. saveImage uses MediaStore on API 29 (Q)
 * and later, and a direct file write on older versions. Storage failures are caught inside either
 * path and end the save silently, but an unrecognised format raises an error from execute.
 */
package app.pelbebex.core.domain.image

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import app.domain.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.toByteString
import java.io.File
import java.util.Locale
import java.util.concurrent.Future

class SaveImageUseCase(
    private val context: Context,
    coroutineDispatcher: CoroutineDispatcher
) : CoroutineUseCase<SaveImageUseCase.Params, Unit>(coroutineDispatcher) {

    /**
     * internalImageFileProvider is called once per execution and its Future is waited on, so the
     * file may still be in progress when execute starts. A null externalImageFileName falls back
     * to the file's own name.
     */
    data class Params(
        val internalImageFileProvider: () -> Future<File>,
        val externalImageFileName: String?
    )

    /**
     * Notify media scanner to scan file
     */
    private fun scanFile(uri: Uri?) {
        /**
         * A null URI means nothing was written, so no broadcast is sent. A failed broadcast is
         * ignored because the file has already been saved.
         */
        uri ?: return
        try {
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = uri
            }
            context.sendBroadcast(scanIntent)
        } catch (e: Exception) {}
    }

    override suspend fun execute(parameters: Params) {
        // get() blocks the dispatcher thread until the Future completes, and it rethrows if that
        // work failed.
        val imageFile = parameters.internalImageFileProvider()
            .get()
        val imageByteArray = imageFile.readBytes()
        // Only the first four bytes are hex-encoded. For example, a file starting 89 50 4E 47
        // yields "89504E47" and matches the png branch, while the jpg check needs only a
        // three-byte prefix.
        val imageSigHex = imageByteArray.toByteString(
            offset = 0,
            byteCount = 4
        ).hex().uppercase(Locale.US)

        val extension = when {
            imageSigHex.startsWith("FFD8FF") -> "jpg"
            imageSigHex.startsWith("89504E47") -> "png"
            else -> error("unsupported extension of the image file!!")
        }
        // if external image file name is not provided, use local cache file name instead.
        val imageFileName = parameters.externalImageFileName
            ?: imageFile.name

        saveImage(imageFileName, extension, imageByteArray)
    }

    private fun saveImage(fileName: String, extension: String, imageByteArray: ByteArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageToMediaStore(fileName, extension, imageByteArray)
        } else {
            saveImageToLegacyStorage(fileName, extension, imageByteArray)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveImageToMediaStore(fileName: String, extension: String, imageByteArray: ByteArray) {
        val contentValues = ContentValues().apply {
            // The extension comes from the content check, not from the name, so a cache name such
            // as x.tmp becomes x.tmp.png.
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.$extension")
            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written and
            // the flag is cleared below.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val contentResolver = context.contentResolver
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        // A null insert result and a thrown exception both end as null, which makes the method
        // return without writing.
        val uri: Uri? = try {
            contentResolver.insert(collection, contentValues) ?: error(
                "insert external URI failure."
            )
        } catch (e: Exception) {
            null
        }

        uri ?: return

        // writeOk is true only when a stream opened and all bytes were written. use closes the
        // stream in either case.
        val writeOk = try {
            contentResolver
                .openOutputStream(uri)
                ?.also {
                    it.use {
                        it.write(imageByteArray)
                    }
                }
                ?: error("provided external URI could not be opened.")
            true
        } catch (e: Exception) {
            false
        }

        // Clearing IS_PENDING publishes the image, and returning here is the only path that keeps
        // the row.
        if (writeOk) {
            try {
                val updateValues = ContentValues().apply {
                    put(MediaStore.Images.Media.IS_PENDING, 0)
                }
                contentResolver.update(uri, updateValues, null, null)
                return
            } catch (e: Exception) {}
        }

        // This is reached when writing or publishing failed, so the pending entry is removed.
        contentResolver.delete(
            uri,
            null,
            null
        )
    }

    private fun saveImageToLegacyStorage(fileName: String, extension: String, imageByteArray: ByteArray) {
        val externalPicDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ).toString()

        try {
            val picFile = File(externalPicDir, "$fileName.$extension")
            // An existing file with the same name is replaced, not kept alongside the new one.
            if (picFile.exists()) {
                picFile.delete()
            }
            picFile.outputStream().also {
                it.use {
                    it.write(imageByteArray)
                }
            }

            // The file URI is used only for the media scan, so the new image shows up in
            // galleries. Any exception earlier in this block skips the scan.
            Uri.fromFile(picFile)
                .also {
                    scanFile(it)
                }
        } catch (e: Exception) {}
    }

}
