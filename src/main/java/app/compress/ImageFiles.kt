/*
 * Copies, decodes, re-encodes and writes image files with BitmapFactory and Bitmap.compress. Each
 * step works on a File, so a caller can copy first, re-encode at a quality, then save over the
 * copy while the source stays untouched.
 */
package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

/** The file and bitmap steps [ImageCompressor] chains. */
object ImageFiles {
    /** A copy of the picked image in the cache directory, so compressing never rewrites the source. */
    fun prepare(context: Context, file: File): File =
        file.copyTo(File.createTempFile("compress", ".img", context.cacheDir), overwrite = true)

    /** The decoded image of [file]. */
    fun outputFile(file: File): Bitmap = BitmapFactory.decodeFile(file.absolutePath)

    /** The image of [file] decoded again after encoding it at [quality]; a quality outside 0..100 decodes it as stored. */
    fun reencode(file: File, quality: Int): Bitmap {
        val bitmap = outputFile(file)
        // A quality such as -1 or 101 skips the JPEG round trip and returns the file's own
        // decoding.
        if (quality !in 0..100) return bitmap
        // The JPEG bytes stay in memory. Decoding them back gives a bitmap that shows the
        // compression loss without the file being written.
        val bytes = ByteArrayOutputStream().also { bitmap.compress(CompressFormat.JPEG, quality, it) }.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Writes [bitmap] over [file] in [format] at [quality] and returns the file. */
    fun save(file: File, bitmap: Bitmap, quality: Int = 100, format: CompressFormat = CompressFormat.JPEG): File {
        // outputStream truncates the file before compress writes to it, and use closes the stream
        // even when compress throws.
        file.outputStream().use { bitmap.compress(format, quality, it) }
        return file
    }

    /** The format [file] is stored in, or null for one no [CompressFormat] writes. */
    fun formatOf(file: File): CompressFormat? {
        // Decoding bounds only reads the header and fills outMimeType without allocating any
        // pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // A GIF or HEIF file gives an unmatched type and an undecodable file gives none, so both
        // end in null.
        return when (options.outMimeType) {
            "image/jpeg" -> CompressFormat.JPEG
            "image/png" -> CompressFormat.PNG
            "image/webp" -> CompressFormat.WEBP
            else -> null
        }
    }
}
