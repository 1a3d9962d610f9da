/*
 * List items with a timestamp, which lets date dividers compare neighbouring entries.
 */
package chat.message.item

import kotlinx.datetime.LocalDateTime

sealed interface DatedItem : ListItem {
    val notifiedAt: LocalDateTime
    val isLastViewedMessage: Boolean
    val messageId: String
}
