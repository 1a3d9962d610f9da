/*
 * Finds a user's groups by joining feed_groups to group_message_transceivers on group id and
 * filtering on the joined transceiverId.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.GroupEntity

@Dao
abstract class GroupQuery {

    @Transaction
    @Query("SELECT * from feed_groups b LEFT JOIN group_message_transceivers r ON b.id = r.groupId WHERE r.transceiverId == :userId")
    abstract suspend fun findGroupsByUser(userId: String): List<GroupEntity>
}
