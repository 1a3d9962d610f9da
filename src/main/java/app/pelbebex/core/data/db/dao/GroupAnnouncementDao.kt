/*
 * Stores group announcements and keeps at most five visible ones per group. For a new row,
 * insertOrUpdate first hides the oldest visible announcements through removeAnnouncement until
 * fewer than five remain, then inserts it; a row that already has an id is updated instead. Both
 * countAnnouncements and findFirstByGroupId ignore hidden rows, so only visible announcements
 * count toward the limit.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.GroupAnnouncementEntity
import app.pelbebex.core.data.db.model.GroupAnnouncementWithGroupAndTransceiverEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class GroupAnnouncementDao : BaseDao<GroupAnnouncementEntity>() {

    @Suppress("SqlResolve")
    @Transaction
    @Query("SELECT * FROM group_announcements WHERE groupId = :groupId ORDER BY addedAt DESC")
    abstract fun observeAnnouncements(groupId: String): Flow<List<GroupAnnouncementWithGroupAndTransceiverEntity>>

    @Transaction
    @Query("SELECT * FROM group_announcements WHERE groupId = :groupId AND id = :announcementId")
    abstract suspend fun findGroup(
        groupId: String,
        announcementId: String,
    ): GroupAnnouncementEntity?

    @Transaction
    open suspend fun insertOrUpdate(announcement: GroupAnnouncementEntity): Long {
        // A nonzero id marks a stored row, so it is updated in place and no trimming happens.
        if (announcement.id != 0L) {
            updateEntity(announcement)
            return announcement.id
        }

        // 数量超出上限，将最早的几条消息删除
        val groupId = announcement.announcement.groupId
        // If each pass hides one row, a group with 6 visible drops to 4 before the loop stops, and
        // the insert brings it back to 5.
        if (countAnnouncements(groupId) >= 5) {
            var first = findFirstByGroupId(groupId)
            while (first != null) {
                removeAnnouncement(first.announcement.groupId, first.announcement.messageId, true)
                if (countAnnouncements(groupId) < 5) break
                first = findFirstByGroupId(groupId)
            }
        }

        return insertEntity(announcement)
    }

    /**
     * Sets the hidden flag instead of deleting the row. Hidden rows drop out of the count and the
     * oldest-row lookup but still appear in observeAnnouncements.
     */
    @Transaction
    @Query("UPDATE group_announcements SET hidden = :hidden WHERE groupId = :groupId AND id = :announcementId")
    abstract suspend fun removeAnnouncement(
        groupId: String, announcementId: String,
        hidden: Boolean,
    )

    @Transaction
    @Query("SELECT * FROM group_announcements WHERE groupId = :groupId AND id IN (:ids)")
    abstract fun findByGroupIdIn(groupId: String, ids: List<String>): List<GroupAnnouncementEntity>

    @Query("SELECT * FROM group_announcements WHERE groupId = :groupId AND hidden = 0 ORDER BY addedAt ASC")
    abstract suspend fun findFirstByGroupId(groupId: String): GroupAnnouncementEntity?

    @Query("SELECT COUNT(*) FROM group_announcements WHERE groupId = :groupId AND hidden = 0")
    abstract suspend fun countAnnouncements(groupId: String): Int
}
