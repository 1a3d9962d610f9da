/*
 * Turns a group announcement, joined with its group and sender, into an AnnouncementItem for the
 * chat view. It also attaches the role of the user looking at it. mapMessage unpacks the wrapped
 * entity and picks the preview text from the message type.
 */
package app.chat.conversation.mapper

import android.content.Context
import app.chat.entity.MessageType
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.data.db.model.GroupAnnouncementWithGroupAndTransceiverEntity
import chat.message.item.AnnouncementItem
import app.ui.res.AppStrings

class ChatItemMapper(private val context: Context) {

    suspend fun mapMessage(source: From): AnnouncementItem {
        val entity = source.entity
        val operatorRole = source.operatorUserRole
        val announcementEntity = entity.groupAnnouncement
        val group = entity.group
        val transceiver = entity.transceiver

        val announcement = announcementEntity.announcement
        val type =  announcement.messageType
        val name = transceiver.displayName
        // TEXT shows the announcement's own content. IMAGE and RECOMMEND show fixed localized
        // labels. Any other type shows the literal UNKNOWN.
        val refContent =
            when (type) {
                MessageType.TEXT -> announcement.content
                MessageType.IMAGE -> context.resources.getString(AppStrings.message_reply_picture)
                MessageType.RECOMMEND -> context.resources.getString(AppStrings.follow_bet_message)
                else -> "UNKNOWN"
            }
        // refMessageId is the message the announcement points at; messageId is the announcement's
        // own id.
        val refMessageId = announcement.messageId
        val messageId = announcement.id
        val groupType = group.groupType
        val operatorRoleP = operatorRole
        // The timestamp is read from the group announcement row, not from the inner announcement.
        val createAt = source.entity.groupAnnouncement.createAt

        return AnnouncementItem(type, name, refContent, refMessageId, messageId, groupType, operatorRoleP, createAt)
    }

    data class From(
        val entity: GroupAnnouncementWithGroupAndTransceiverEntity,
        val operatorUserRole: Role
    ) {
        /**
         * Returns the same wrapped entity that mapMessage reads.
         */
        fun getChatEntity(): GroupAnnouncementWithGroupAndTransceiverEntity =
            this.entity
    }
}
