/*
 * Holds the data for an announcement made from a quoted message: its type, sender, content and two
 * ids, plus the group type, the operator's role and when the announcement was created.
 */
package chat.message.item

import app.chat.entity.GroupType
import app.chat.entity.MessageType
import app.pelbebex.core.data.chat.Role
import kotlinx.datetime.LocalDateTime

data class AnnouncementItem(
        val quoteMessageType: MessageType,
        val quoteMessageSenderName: String,
        val quoteMessageContent: String,
        val quoteMessageId: String,
        val quoteMessagePrimaryId: Long,
        val groupType: GroupType,
        val operatorUserRole: Role,
        val announcementCreateAt: LocalDateTime,

)
