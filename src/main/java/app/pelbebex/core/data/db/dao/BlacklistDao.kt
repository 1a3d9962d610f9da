package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.BlacklistEntity
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity
import kotlinx.coroutines.flow.Flow

/**
 * 群组黑名单
 *
 */
@Dao
abstract class BlacklistDao : PersonalizedEntryDao<BlacklistEntity>() {
    /**
     * 根据群组ID获取黑名单
     *
     * @param groupId  群ID
     * @return 群黑名单 列表
     */
    @Query("Select * from blacklist_entity Where content_id=:groupId")
    abstract suspend fun getByGroupId(groupId: String): List<BlacklistEntity>

    /**
     * 删除群组黑名单中的用户
     *
     * @param groupId  群ID
     * @param userId  用户ID
     */
    @Query("delete from blacklist_entity where content_id =:groupId and user_id=:userId")
    abstract suspend fun deleteByGroupAndUserId(groupId: String, userId: String)

    /**
     * 根据群ID，获取用户个性化信息
     *
     * @param groupId  群id
     * @return 用户 列表
     */
    @Transaction
    @Query(
        """
        select * from blacklist_entity
        where content_id = :groupId 

    """
    )
    abstract fun observeGroupUsers(groupId: String): Flow<List<BlacklistWithUserEntity>>

    /**
     * 根据用ID和群ID，来获取 黑名单中的 用户
     *
     * @param userId
     * @param groupId  群ID
     * @return 群黑名单中的用户
     */
    @Query("Select * from blacklist_entity Where content_id=:groupId and user_id=:userId ")
    abstract suspend fun getByGroupAndUser(groupId: String, userId: String): BlacklistEntity?


    /**
     * 根据群ID，获取群组黑名单（监听方式）
     *
     * @param groupId  群 ID
     * @return 群组黑名单列表
     */
    @Query("Select * from blacklist_entity Where content_id=:groupId")
    abstract fun observeByGroupId(groupId: String): Flow<List<BlacklistEntity>>
}
