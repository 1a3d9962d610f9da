package app.pelbebex.core.data.db.dao

import androidx.paging.PagingSource
import androidx.room.Query
import androidx.room.Transaction
import app.chat.entity.MessageEntity
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

abstract class MessageDao : BaseEntityDao<MessageEntity>() {

    /**
     * The type list is parenthesised, so the group filter applies to every listed type.
     */
    @Transaction
    @Query(
        // The where clause is to whitelist which MessageEntity.type are we interested in!
        """
        SELECT * from MessageEntity as m
        where m.group_id = :groupId and
        (m.type = 'Text' or
        m.type = 'Audio' or
        m.type = 'Picture' or
        m.type = 'Video' or
        m.type = 'Location' or
        m.type = 'Sticker' or
        m.type = 'Unsupported')
        ORDER BY m.created_at DESC
    """
    )
    abstract fun messagePagingSource(groupId: String): PagingSource<Int, MessageWithQuotedMessageEntity>

    /**
     * @param groupId Foreign key relation to [GroupEntity] with this message.
     * @param limit Limits this to the most recent number of messages.
     * Limiting is done by [MessageEntity.createdAt]
     */
    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE group_id = :groupId ORDER BY created_at DESC LIMIT :limit")
    abstract fun observeMessagesPage(groupId: String, limit: Int): Flow<MessageEntity>

    /**
     * Returns null when the group has no messages; among rows with equal created_at the pick is
     * unspecified.
     */
    @Transaction
    @Query(
        "SELECT * FROM MessageEntity WHERE group_id = :groupId " +
            "ORDER BY created_at DESC LIMIT 1"
    )
    abstract suspend fun findLatestMessage(groupId: String): MessageEntity?

    @Query("SELECT * FROM MessageEntity WHERE _id = :rowId LIMIT 1")
    abstract suspend fun findMessageByRowId(rowId: Long): MessageEntity?

    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE ((group_id = :groupId) AND (created_at > :time))")
    abstract suspend fun findMessageAfter(groupId: String, time: Long): MessageEntity?

    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE local_id = :localId")
    abstract suspend fun findMessageByLocalId(localId: String): MessageEntity?

    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE server_id = :serverId")
    abstract suspend fun findMessageByServerId(serverId: String): MessageEntity?

    @Transaction
    @Query("SELECT COUNT(*) FROM MessageEntity WHERE created_at > :since")
    abstract suspend fun countMessagesSince(since: Long): Int

    /**
     * Deletes by local_id; a message known only by server_id is left in place.
     */
    @Transaction
    @Query("DELETE FROM MessageEntity WHERE local_id = :id")
    abstract suspend fun deleteMessage(id: String)

    /**
     * Matches on created_at, not an id, so every message sharing that timestamp gets the new
     * status.
     */
    @Transaction
    @Query("UPDATE MessageEntity SET status = :type WHERE created_at = :time")
    abstract suspend fun updateMessageType(type: String, time: LocalDateTime)

    @Transaction
    @Query("DELETE FROM MessageEntity")
    abstract suspend fun clearMessages()

    /**
     * The type argument is not used by the query; only created_at filters. Several rows can match,
     * and then only one is returned.
     */
    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE created_at = :time")
    abstract suspend fun findMessageByType(type: String, time: LocalDateTime): MessageEntity?

    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE local_id = :id")
    abstract fun observeMessage(id: String): Flow<MessageEntity>

    /**
     * index is a reserved word in SQL and must stay backquoted.
     */
    @Query("SELECT * FROM MessageEntity WHERE `group_id` = :groupId AND `index` = :index LIMIT 1")
    abstract suspend fun findMessageByIndex(groupId: String, index: Int): MessageEntity?

    @Query("SELECT * FROM MessageEntity WHERE local_id = :key OR server_id = :key LIMIT 1")
    abstract suspend fun findMessageByKey(key: String): MessageEntity?

    @Transaction
    @Query("SELECT * FROM MessageEntity WHERE local_id = :uuid LIMIT 1")
    abstract suspend fun findMessageByUuid(uuid: String): MessageEntity?

    @Query("SELECT * FROM MessageEntity WHERE id IN (:ids)")
    abstract suspend fun getMessagesByIds(ids: List<String>): List<MessageEntity>

    /**
     * The position of the message in the group's list as messagePagingSource orders it, that is
     * the number of the group's messages before it; 0 when the message is not stored.
     */
    @Query(
        """SELECT COUNT(*) FROM messages AS m, messages AS target WHERE target.message_id = :messageId
        AND m.group_id = :groupId AND (m.create_at > target.create_at
        OR (m.create_at = target.create_at AND m._id > target._id))"""
    )
    abstract suspend fun countMatches(groupId: String, messageId: String): Int

    /**
     * The group's messages of the given type (its stored code), newest first.
     */
    @Transaction
    @Query("SELECT * FROM messages WHERE group_id = :groupId AND message_type = :type ORDER BY create_at DESC, _id DESC")
    abstract fun observeMessagesOfType(groupId: String, type: String): Flow<List<MessageWithTransceiverEntity>>

    @Transaction
    @Query(
        """
            SELECT m.* 
            FROM MessageEntity AS m 
            JOIN fts_message ON fts_message.rowid = m.rowid 
            WHERE fts_message MATCH :query 
            ORDER BY m.created_at DESC
        """
    )
    /**
     * query uses FTS MATCH syntax; plain user text with operators or quotes can fail to parse.
     */
    abstract fun observeSearchHitsList(query: String): Flow<List<MessageWithTransceiverEntity>>

    @Transaction
    @Query(
        """
        SELECT m.* 
        FROM MessageEntity AS m 
        JOIN fts_message ON fts_message.rowid = m.rowid 
        WHERE fts_message MATCH :query 
        ORDER BY m.created_at DESC
    """
    )
    /**
     * Emits only the first hit of the DESC ordering, or null when nothing matches.
     */
    abstract fun observeSearchResults(query: String): Flow<MessageWithTransceiverEntity?>

    /**
     * The message with the given server id, with its sender; null while it is not stored.
     */
    @Transaction
    @Query("SELECT * FROM messages WHERE message_id = :messageId LIMIT 1")
    abstract fun observeMessageWithTransceiver(messageId: String): Flow<MessageWithTransceiverEntity?>

    /**
     * Marks read the group's stored messages that a read report up to [lastReadMessageId] covers, by the sync's rule
     * (messageId <= lastReadMessageId); a row the server has not yet given its id (messageId is still the client id) is left.
     */
    @Query("UPDATE messages SET read = 1 WHERE group_id = :groupId AND message_id != client_message_id AND message_id <= :lastReadMessageId")
    abstract suspend fun markMessagesRead(groupId: String, lastReadMessageId: String)

    /** Gives every stored message whose send state is [from] the state [to] (stored codes). */
    @Query("UPDATE messages SET notified_state = :to WHERE notified_state = :from")
    abstract suspend fun replaceNotifiedState(from: String, to: String)

    @Transaction
    @Query("UPDATE MessageEntity SET text = :text, is_edited = :isEdit WHERE local_id = :id")
    abstract suspend fun updateMessageText(id: String, text: String, isEdit: Boolean)
}
