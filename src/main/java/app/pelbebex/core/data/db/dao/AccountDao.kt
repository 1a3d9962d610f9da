/*
 * Reads the Session row with the latest UpdatedAt, either as a live flow or once, and deletes
 * every Session row.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import app.chat.entity.SessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class AccountDao : BaseDao<SessionEntity>() {
    /**
     * Emits null whenever the Session table is empty.
     */
    @Query(
        "SELECT * FROM Session ORDER BY UpdatedAt DESC LIMIT 1",
    )
    abstract fun observeAccount(): Flow<SessionEntity?>

    @Query("SELECT * FROM Session ORDER BY UpdatedAt DESC LIMIT 1")
    abstract suspend fun getAccount(): SessionEntity?

    @Query("DELETE FROM Session")
    abstract suspend fun clearAccount()
}
