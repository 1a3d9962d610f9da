/*
 * Builds an ImageViewItem from a message joined with its sender. It takes the message id, the
 * image id from the message's extra image data, the sender's display name and the notification
 * time.
 */
package app.chat.conversation.mapper

import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import chat.message.item.ImageViewItem

class MemberItemMapper {

    suspend fun mapMember(source: From): ImageViewItem {
        val originEntity = source.entity
        val imageEntity = originEntity.message
        val extra = imageEntity.extra.image
        val id = imageEntity.id
        val imageId = extra.id
        val transceiverEntity = originEntity.transceiver
        val name = transceiverEntity.displayName
        val notifiedAt = imageEntity.notifiedAt
        return ImageViewItem(id, imageId, name, notifiedAt)
    }

    data class From(val entity: MessageWithTransceiverEntity)
}
