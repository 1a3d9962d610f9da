/*
 * Looks up one RedEnvelope row per ProfileId, either as a flow or once, and deletes all rows.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import app.chat.entity.RedEnvelopeEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ProfileDao : BaseDao<RedEnvelopeEntity>() {
    /**
     * Rows with a WalletNumber come first, lowest number first, then by NickName and ProfileId. A
     * null userId matches no row in SQL, so the flow emits null.
     */
    @Query(
        """
        SELECT ProfileId, NickName, WalletNumber
        FROM RedEnvelope
        WHERE ProfileId = :userId
        ORDER BY WalletNumber IS NULL, WalletNumber, NickName, ProfileId
        LIMIT 1
        """,
    )
    abstract fun observeProfile(userId: String?): Flow<RedEnvelopeEntity?>

    @Query(
        """
        SELECT ProfileId, NickName, WalletNumber
        FROM RedEnvelope
        WHERE ProfileId = :userId
        ORDER BY WalletNumber IS NULL, WalletNumber, NickName, ProfileId
        LIMIT 1
        """,
    )
    abstract suspend fun findProfile(userId: String): RedEnvelopeEntity?

    @Query("DELETE FROM RedEnvelope")
    abstract suspend fun clearProfiles()
}
