/*
 * Queries Transceiver rows by group and user ids, either as single lookups or as ordered lists for
 * one key.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import app.chat.entity.TransceiverEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class PersonalizedSettingDao : BaseDao<TransceiverEntity>() {
    /**
     * Returns null when no row matches both the group id and the user id.
     */
    @Query(
        """
        SELECT * FROM Transceiver
        WHERE GroupId = :key And UserId = :userId
        LIMIT 1
        """,
    )
    abstract suspend fun findSetting(
        key: String,
        userId: String,
    ): TransceiverEntity?

    @Query(
        """
        SELECT * FROM Transceiver
        WHERE Id = :id
        LIMIT 1
        """,
    )
    abstract suspend fun getSettingById(id: Long): TransceiverEntity?

    @Query(
        """
        SELECT * FROM Transceiver
        WHERE GroupId = :key OR UserId = :key
        ORDER BY CASE WHEN UserId = '__group__' THEN 1 ELSE 0 END, Timestamp DESC, Id DESC
        """,
    )
    abstract suspend fun getSettingsForKey(key: String): List<TransceiverEntity>

    /**
     * Rows with UserId '__group__' sort last, and the rest come newest Timestamp first, with ties
     * going to the higher Id. Example: a '__group__' row at time 9 follows a u1 row at time 3.
     */
    @Query(
        """
        SELECT * FROM Transceiver
        WHERE GroupId = :key OR UserId = :key
        ORDER BY CASE WHEN UserId = '__group__' THEN 1 ELSE 0 END, Timestamp DESC, Id DESC
        """,
    )
    abstract fun observeSettingsForKey(key: String): Flow<List<TransceiverEntity>>

    /**
     * Unlike the two queries above, this matches the key against GroupId only.
     */
    @Query(
        """
        SELECT * FROM Transceiver
        WHERE GroupId = :key
        ORDER BY CASE WHEN UserId = '__group__' THEN 1 ELSE 0 END, Timestamp DESC, Id DESC
        """,
    )
    abstract suspend fun getAllSettingsForKey(key: String): List<TransceiverEntity>
}
