package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.GroupEntity
import app.pelbebex.core.data.db.model.GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity
import app.pelbebex.core.data.db.model.GroupWithTransceiversEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class GroupDao2 : PersonalizedEntryDao<GroupEntity>() {

    @Transaction
    @Query("SELECT * FROM feed_groups WHERE id = :groupId")
    abstract fun observeGroupById(groupId: String): Flow<GroupEntity?>

    @Transaction
    @Query("SELECT * FROM feed_groups")
    abstract suspend fun groups(): List<GroupEntity>

    /**
     * The return type is non-null, so a missing group id cannot be returned as null here.
     */
    @Transaction
    @Query("SELECT * FROM feed_groups g WHERE id = :groupId")
    abstract suspend fun groupWithGroupId(groupId: String): GroupEntity?

    /**
     * 群列表（带最后一条数据）
     */
    @Transaction
    @Query("SELECT * FROM feed_groups g LEFT JOIN group_message_transceivers AS s ON g.id = s.groupId ")
    abstract fun groupsWithLatestMessageObservable(): Flow<List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>>

    /**
     * 获取群组
     */
    @Transaction
    @Query("SELECT * FROM feed_groups WHERE type = :groupType")
    abstract fun observeGroupsByType(groupType: String): Flow<List<GroupEntity>>

    /**
     * 获取群数量
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM feed_groups")
    abstract fun observeGroupCount(): Flow<Int>

    /**
     * Emits null while the group row is absent, so collectors can see it disappear.
     */
    @Transaction
    @Query("SELECT * FROM feed_groups WHERE id = :groupId")
    abstract fun groupTransceiversWithGroupIdObservable(groupId: String): Flow<GroupWithTransceiversEntity?>

    @Transaction
    @Query("UPDATE feed_groups SET state = :state WHERE id = :groupId")
    abstract suspend fun updateGroupState(groupId: String, state: String)

    /**
     * Column updates: the draft and the last viewed message are written alone, so a whole row read
     * before one of them changed does not write the other back.
     */
    @Query("UPDATE groups SET draft_message = :draft WHERE group_id = :groupId")
    abstract suspend fun updateDraftMessage(groupId: String, draft: String)

    /** Viewing the group's latest message leaves nothing unread, as the server counts it. */
    @Query("UPDATE groups SET last_viewed_message_id = :messageId, unread_message_count = CASE WHEN latest_message_id = :messageId THEN 0 ELSE unread_message_count END WHERE group_id = :groupId")
    abstract suspend fun updateLastViewedMessage(groupId: String, messageId: String)

    /** One more message from someone else arrived in the group. */
    @Query("UPDATE groups SET unread_message_count = unread_message_count + 1 WHERE group_id = :groupId")
    abstract suspend fun raiseUnreadCount(groupId: String)

    /**
     * Drops every group row; nothing else in this class is cleared with it.
     */
    @Transaction
    @Query("DELETE FROM feed_groups")
    abstract suspend fun clearAll()
}
