/*
 * Room result type that loads a transceiver row together with the group it belongs to.
 */
package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.GroupEntity
import app.chat.entity.TransceiverEntity

data class TransceiverWithGroupEntity(
    @Embedded val transceiver: TransceiverEntity,
    @Relation(
        parentColumn = "group_id",
        entityColumn = "group_id"
    )
    val group: GroupEntity
)
