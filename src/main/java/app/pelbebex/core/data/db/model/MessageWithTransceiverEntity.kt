package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity

/**
 * 两个关联实体记录
 *
 * MessageEntity & TransceiverEntity
 */
data class MessageWithTransceiverEntity(
    @Embedded val message: MessageEntity,
    @Relation(
        parentColumn = "user_id",
        entityColumn = "user_id"
    )
    val transceiver: TransceiverEntity
)
