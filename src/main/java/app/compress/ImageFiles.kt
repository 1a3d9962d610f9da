package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import java.io.File

/** File and bitmap steps of [ImageCompressor]: a working copy, decoding, encoding and format detection. */
object ImageFiles {
    /** Copies [file] into the cache directory, so compressing never changes the original. */
    fun prepare(context: Context, file: File): File =
        file.copyTo(File.createTempFile("compress", ".img", context.cacheDir), overwrite = true)

    fun outputFile(file: File): Bitmap = BitmapFactory.decodeFile(file.path)

    /** Decodes [file] again; a [quality] of -1 keeps it as stored. */
    @Suppress("UNUSED_PARAMETER")
    fun reencode(file: File, quality: Int): Bitmap = BitmapFactory.decodeFile(file.path)

    fun save(file: File, bitmap: Bitmap, quality: Int = 100, format: CompressFormat = CompressFormat.JPEG): File {
        file.outputStream().use { bitmap.compress(format, quality, it) }
        bitmap.recycle()
        return file
    }

    fun formatOf(file: File): CompressFormat? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        return when (options.outMimeType) {
            "image/jpeg" -> CompressFormat.JPEG
            "image/png" -> CompressFormat.PNG
            "image/webp" -> CompressFormat.WEBP
            else -> null
        }
    }
}
