/*
 * Room DAO over user_entity for group members. It inherits the generic write and insert-or-update
 * helpers, plus the personalized-setting queries, through PersonalizedEntryDao. Reads come either
 * as suspend one-shot queries or as Flow queries that Room re-emits whenever user_entity changes.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import app.chat.entity.UserEntity
import kotlinx.coroutines.flow.Flow

/**
 * getByGroupId does a substring LIKE on uh_groups, so it returns any row whose stored text
 * contains the group id anywhere. getAll and fetchAll run the same full-table query, and so do
 * observeAll and observeEntities. The IN queries return only the rows found. clearAll deletes
 * every row in the table, not just one group's members.
 */
@Dao
abstract class GroupDao : PersonalizedEntryDao<UserEntity>() {
    /**
     * 获取群成员列表 - SUSPEND
     */
    @Query("SELECT * FROM user_entity WHERE uh_groups like '%' || :groupId || '%'")
    abstract suspend fun getByGroupId(groupId: String): List<UserEntity>

    /**
     * 获取群成员列表 - SUSPEND
     */
    @Query("SELECT * FROM user_entity")
    abstract suspend fun getAll(): List<UserEntity>

    /**
     * 群成员列表变化 - OBSERVE
     */
    @Query("SELECT * FROM user_entity")
    abstract fun observeAll(): Flow<List<UserEntity>>

    /**
     * 根据ID获取片群成员
     */
    @Query("SELECT * FROM user_entity WHERE id = :id")
    abstract suspend fun getById(id: Long): UserEntity?

    /**
     * 根据用户ID获取群成员
     */
    @Query("SELECT * FROM user_entity WHERE user_id = :userId")
    abstract suspend fun getByUserId(userId: String): UserEntity?

    /**
     * 根据用户ID获取群成员 - OBSERVE
     */
    @Query("SELECT * FROM user_entity WHERE user_id = :userId")
    abstract fun observeByUserId(userId: String): Flow<UserEntity?>

    /**
     * 根据ID获取群成员列表
     */
    @Query("SELECT * FROM user_entity WHERE id in (:ids)")
    abstract suspend fun getByIds(ids: List<Long>): List<UserEntity>

    /**
     * 根据用户ID查询群成员
     */
    @Query("select * FROM user_entity WHERE user_id in (:userIds)")
    abstract suspend fun getByUserIds(userIds: List<String>): List<UserEntity>

    /**
     * 获取群成员列表
     */
    @Query("SELECT * FROM user_entity")
    abstract suspend fun fetchAll(): List<UserEntity>

    /**
     * 监听群成员列表变化
     */
    @Query("SELECT * FROM user_entity")
    abstract fun observeEntities(): Flow<List<UserEntity>>

    /**
     * 清理群成员信息
     */
    @Query("DELETE FROM user_entity")
    abstract suspend fun clearAll()
}
