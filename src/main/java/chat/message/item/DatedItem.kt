package chat.message.item

import p.b.j_2

/**
 * Items that carry a notification time, used to place date dividers between them.
 */
sealed interface DatedItem : ListItem {
    val notifiedAt: j_2
    val isLastViewedMessage: Boolean
    val messageId: String
}
