/*
 * Room fills each record by embedding a GroupAnnouncementEntity row, then runs separate lookups
 * that attach the GroupEntity with the same group_id and the TransceiverEntity with the same
 * user_id.
 */
package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.GroupAnnouncementEntity
import app.chat.entity.GroupEntity
import app.chat.entity.TransceiverEntity

data class GroupAnnouncementWithGroupAndTransceiverEntity(
    @Embedded val groupAnnouncement: GroupAnnouncementEntity,
    @Relation(
        parentColumn = "group_id",
        entityColumn = "group_id"
    )
    val group: GroupEntity,
    @Relation(
        parentColumn = "user_id",
        entityColumn = "user_id"
    )
    val transceiver: TransceiverEntity,
)
