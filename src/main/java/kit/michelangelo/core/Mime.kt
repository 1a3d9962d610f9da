/*
 * Lists the four image types the picker can offer, each with its MIME string.
 */
package kit.michelangelo.core

/**
 * A media type the picker may list; [mimeType] is the MediaStore MIME_TYPE value.
 */
enum class Mime(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp")
}
