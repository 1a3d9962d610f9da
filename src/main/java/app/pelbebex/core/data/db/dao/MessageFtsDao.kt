/*
 * Declares the full-text message search queries: each matches :query against fts_message, joins
 * hits back to stored messages by id and orders them newest first by created_at, either across all
 * groups or within one.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.MessageEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity

@Dao
abstract class MessageFtsDao : PersonalizedEntryDao<MessageEntity>() {

    /**
     * Hits come back as messages with their sender and group attached.
     */
    @Transaction
    @Query(
        """SELECT * FROM MessageEntity AS m 
            WHERE m.id IN (SELECT id FROM fts_message WHERE fts_message MATCH :query) ORDER BY m.created_at DESC"""
    )
    abstract suspend fun searchMessages(query: String): List<MessageWithTransceiverAndGroupEntity>

    @Transaction
    @Query(
        "SELECT * FROM fts_message AS fm " +
            "INNER JOIN message AS m ON fm.id = m.id " +
            "WHERE m.group_id = :groupId AND fm MATCH :query " +
            "ORDER BY m.created_at DESC"
    )
    /**
     * The same match, narrowed so that only messages in groupId come back.
     */
    abstract suspend fun searchMessagesInGroup(query: String, groupId: String): List<MessageWithTransceiverEntity>
}
