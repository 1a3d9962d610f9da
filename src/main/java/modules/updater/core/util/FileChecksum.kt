/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KiB chunks, so the whole file
 * is never held in memory.
 */
package modules.updater.core.util

import java.io.File
import java.security.MessageDigest

object FileChecksum {
    /** Lower-case hex MD5 of the file's bytes. */
    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte gives two hex digits, so the result is always 32 characters; byte -1 gives ff.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
