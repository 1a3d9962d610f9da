package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity

/**
 * 三个关联实体记录
 *
 * MessageEntity & TransceiverEntity & TransceiverEntity(target transceiver)
 */
data class MessageWithTransceiverAndTargetTransceiverEntity(
    @Embedded val message: MessageEntity,
    @Relation(
        parentColumn = "transceiver_id",
        entityColumn = TRANSCEIVER_ID_COLUMN
    )
    val transceiver: TransceiverEntity,
    @Relation(
        parentColumn = "target_transceiver_id",
        entityColumn = TRANSCEIVER_ID_COLUMN,
    )
    val targetTransceiver: TransceiverEntity?,
)
