package chat.message.item

import app.chat.entity.GroupEventType
import kotlinx.datetime.LocalDateTime

/** Row of a group event (rename, join, unsend ...), with its line already worded. */
data class SystemEventMessageItem(
        override val id: String,
        override val messageId: String,
        override val notifiedAt: LocalDateTime,
        override val isLastViewedMessage: Boolean,
        val eventType: GroupEventType,
        val eventName: String
) : DatedItem
