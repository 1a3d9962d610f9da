package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.GroupEntity

/**
 * 一个关联实体记录
 *
 * GroupEntity & MessageWithTransceiverAndTargetTransceiverEntity
 */
data class GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity(
    @Embedded val group: GroupEntity,
    @Relation(
        parentColumn = GROUP_ID_COLUMN,
        entityColumn = "observer_id"
    )
    val message: MessageWithTransceiverAndTargetTransceiverEntity?
)
