/*
 * Holds the fixed settings of one download: directory type, MIME type, notification visibility,
 * title, description and timeout. The private constructor means requests are only made through the
 * nested Builder. Each Builder setter stores a value and returns the same builder, so calls can be
 * chained, and build() copies the current values into a new request.
 */
package download.model

import android.os.Environment

class DownloadRequest private constructor(
    val dirType: String,
    val mimeType: MimeType,
    val notificationVisibility: Int,
    val title: CharSequence?,
    val description: CharSequence?,
    val timeoutMs: Long,
) {

    override fun toString(): String {
        return "dirType: $dirType, mimeType: $mimeType, notificationVisibility: $notificationVisibility, title: $title, description: $description, timeoutMs: $timeoutMs"
    }

    /**
     * Defaults are the public Downloads directory type, notification visibility 0, no title or
     * description, and a 5000 ms timeout. The MIME type has no default.
     */
    class Builder {
        private var dirType: String = Environment.DIRECTORY_DOWNLOADS
        private var mimeType: MimeType? = null
        private var notificationVisibility: Int = 0
        private var title: CharSequence? = null
        private var description: CharSequence? = null
        private var timeoutMs: Long = 5000L

        fun setDirType(dirType: String) = apply {
            this.dirType = dirType
        }

        fun setMimeType(mimeType: MimeType) = apply {
            this.mimeType = mimeType
        }

        fun setNotificationVisibility(notificationVisibility: Int) = apply {
            this.notificationVisibility = notificationVisibility
        }

        fun setTimeoutMs(timeoutMs: Long) = apply {
            this.timeoutMs = timeoutMs
        }

        fun setTitle(title: CharSequence) = apply {
            this.title = title
        }


        /**
         * Throws IllegalArgumentException when setMimeType was never called. Every other field
         * falls back to its Builder default.
         */
        fun build(): DownloadRequest {
            return DownloadRequest(
                dirType,
                mimeType ?: throw IllegalArgumentException("mimetype can not be null."),
                notificationVisibility,
                title,
                description,
                timeoutMs,
            )
        }
    }

    companion object

}
