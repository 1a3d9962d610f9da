package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * 两个关联实体 一个可以为空 记录
 *
 * MessageEntity & MessageEntity
 */
data class MessageWithQuotedMessageEntity(
    @Embedded val message: MessageWithTransceiverAndTargetTransceiverEntity,
    @Relation(
        parentColumn = "quote_id",
        entityColumn = "message_id"
    )
    val quotedMessage: MessageWithTransceiverAndTargetTransceiverEntity?
)
