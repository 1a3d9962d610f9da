/*
 * Holds one image to show, with its message id, sender and time.
 */
package chat.message.item

import kotlinx.datetime.LocalDateTime

data class ImageViewItem(
        val messagePrimaryId: Long,
        val imageId: String,
        val sender: String,
        val createDate: LocalDateTime
)
