package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.GroupEntity
import app.chat.entity.TransceiverEntity

/**
 * 一个关联实体记录
 *
 * GroupEntity & TransceiverEntity
 */
data class GroupWithTransceiversEntity(
    @Embedded val group: GroupEntity,
    @Relation(
        parentColumn = GROUP_ID_COLUMN,
        entityColumn = "observer_id"
    )
    val transceivers: List<TransceiverEntity>
)
