/*
 * Reads and deletes group_transceivers rows as UserRoleEntity through paired Flow and suspend
 * queries, keyed by user, by group, or by group and device key; inserts and updates come from
 * BaseDao. Single-row queries sort by fragment in descending order, so Room returns the row with
 * the highest fragment.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.UserRoleEntity
import kotlinx.coroutines.flow.Flow

/**
 * 群消息接收信息
 */
@Dao
abstract class GroupTransceiverDao : BaseDao<UserRoleEntity>() {

    /**
     * Emits null while the user has no row.
     */
    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE userId = :userId ORDER BY fragment DESC")
    abstract fun observeTransceiver(userId: String): Flow<UserRoleEntity?>

    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE userId = :userId ORDER BY fragment DESC")
    abstract suspend fun findTransceiver(userId: String): UserRoleEntity?

    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId ORDER BY fragment DESC")
    abstract fun observeFirstTransceiver(groupId: String): Flow<UserRoleEntity?>

    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId ORDER BY fragment DESC")
    abstract suspend fun findFirstTransceiver(groupId: String): UserRoleEntity?

    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId AND deviceKey = :key ORDER BY fragment DESC")
    abstract fun observeByGroupIdAndKey(groupId: String, key: String): Flow<UserRoleEntity?>

    /**
     * Both groupId and deviceKey must match, and among several matches the row with the highest
     * fragment wins.
     */
    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId AND deviceKey = :key ORDER BY fragment DESC")
    abstract suspend fun findByGroupIdAndKey(groupId: String, key: String): UserRoleEntity?

    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId")
    abstract suspend fun getAllByGroupId(groupId: String): List<UserRoleEntity>

    /**
     * Removes every row of the group in one statement.
     */
    @Transaction
    @Query("DELETE FROM group_transceivers WHERE groupId = :groupId")
    abstract suspend fun deleteByGroupId(groupId: String)

    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId ORDER BY fragment DESC")
    abstract fun observeAllTransceivers(groupId: String): Flow<List<UserRoleEntity>>

    /**
     * Returns the same rows as observeAllTransceivers but without ORDER BY, so callers should not
     * rely on their order.
     */
    @Transaction
    @Query("SELECT * FROM group_transceivers WHERE groupId = :groupId")
    abstract fun observeAllByGroupId(groupId: String): Flow<List<UserRoleEntity>>

}
