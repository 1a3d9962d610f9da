/*
 * A closed set of file types, each pairing a file extension with its MIME content string.
 */
package download.model

sealed class MimeType(
    val extension: String,
    val content: String,
) {
    object Apk : MimeType(
        extension = "apk",
        content = "application/vnd.android.package-archive",
    )

    override fun toString(): String {
        return "extension: $extension, content: $content"
    }
}
