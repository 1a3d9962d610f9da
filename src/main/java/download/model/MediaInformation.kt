/*
 * Pairs a download URL, read through getUrlString, with its file name.
 */
package download.model

data class MediaInformation(
    private val url: String,
    val fileName: String,
) {
    fun getUrlString() = url
}
