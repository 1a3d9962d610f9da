package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity

/**
 * 三个关联实体记录
 *
 * MessageEntity & TransceiverEntity & GroupEntity
 */
data class MessageWithTransceiverAndGroupEntity(
    @Embedded val message: MessageEntity,
    @Relation(
        entity = TransceiverEntity::class,
        parentColumn = "transceiver_id",
        entityColumn = TRANSCEIVER_ID_COLUMN
    )
    val transceiverWithGroup: TransceiverWithGroupEntity,
)
