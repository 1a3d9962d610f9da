package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import app.chat.entity.MessageEntity

/**
 * 三个关联实体记录
 *
 * MessageEntity & TransceiverEntity & GroupEntity
 */
data class MessageWithTransceiverAndGroupEntity(
    @Embedded val message: MessageEntity,
    val transceiverWithGroup: TransceiverWithGroupEntity,
)
