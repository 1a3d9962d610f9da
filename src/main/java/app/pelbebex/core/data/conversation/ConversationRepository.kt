/*
 * Declares the conversation operations the use cases depend on: paging and observing stored
 * messages, saving received and draft messages, sync calls for messages and reactions, and pinning
 * or hiding announcements. Flows follow changes over time, suspend functions do one-shot reads and
 * writes, and most remote calls report their outcome through Result2.
 */
package app.pelbebex.core.data.conversation

import androidx.paging.PagingSource
import app.chat.entity.GroupAnnouncementEntity
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.ReactionType
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.result.Result2
import kotlinx.coroutines.flow.Flow

/** Messages, drafts, reactions and announcements of a conversation, as the use cases call them. */
interface ConversationRepository {
    fun observeTransceiversByGroupIds(groupId: String): Flow<List<TransceiverEntity>>
    /**
     * The result is a nullable Int, so a caller must handle the case where no position comes back.
     */
    suspend fun findMessagePosition(groupId: String, messageId: String): Int?
    fun observeTransceivers(groupId: String): Flow<List<TransceiverEntity>>
    /**
     * saveP2PMessage and saveGroupMessage both take createdByMe and answer with a Result2 that
     * carries an Int.
     */
    suspend fun saveP2PMessage(msg: Message, createdByMe: Boolean): Result2<Int>
    suspend fun saveGroupMessage(msg: Message, createdByMe: Boolean): Result2<Int>
    suspend fun saveConversation(conversation: GroupAnnouncementEntity)
    suspend fun resendMessages(id: Long): Result2<Unit>
    suspend fun saveDraftMessage(groupId: String, draft: String)
    suspend fun getMessage(id: String): MessageEntity?
    suspend fun setAnnouncement(groupId: String, messageId: String): Result2<Unit>
    suspend fun setMessageEmoji(messageId: String, emoji: MessageEmoji.EmojiKind): Result2<Unit>
    suspend fun syncGroupMessage(groupId: String, groupType: GroupType, groupName: String, messageId: String): Result2<MessageEntity?>
    /**
     * Every argument after groupId is nullable, so a call may pass the group id alone.
     */
    suspend fun syncGroupMessages(groupId: String, offset: Long?, messageId: String?, sendType: Placement?, pageSize: Int?): Result2<List<Message>>
    suspend fun syncMessageEmoji(groupId: String, messageId: String): Result2<Unit>
    suspend fun syncViewGroupMessages(groupId: String, messageId: String): Result2<Unit>
    suspend fun unsendGroupMessage(messageId: String): Result2<Unit>
    suspend fun unsetMessageEmoji(groupId: String): Result2<Unit>
    /**
     * startId is typed Any?, so the compiler accepts any object or null here.
     */
    suspend fun verifyMessagesIntegrity(conversationId: String, startId: Any?, startMillis: Placement, messages: List<String>): Result2<Boolean>
    suspend fun clearMessage(conversationId: String, primaryId: Long)
    suspend fun findMessage(messageId: String): MessageEntity?
    suspend fun fetchGroupMessage(conversationId: String, messageId: String): Result2<Message?>
    /**
     * initialKey defaults to null; the source pages MessageWithQuotedMessageEntity rows by Int
     * keys and receives refreshAction as a callback.
     */
    fun pagingSource(groupId: String, refreshAction: () -> Unit, initialKey: Int? = null): PagingSource<Int, MessageWithQuotedMessageEntity>
    suspend fun fetchGroups(conversationId: String): List<TransceiverEntity>
    suspend fun fetchConversations(): List<GroupEntity>
    /**
     * Success carries a Pair whose two parts are typed Any, so callers must cast them.
     */
    suspend fun fetchMessageImageSource(primaryId: Long, conversationId: String): Result2<Pair<Any, Any>>
    suspend fun countMessages(groupId: String, messageId: String): Int
    suspend fun getMessageEmoji(messageId: String): Result2<ReactionType?>
    suspend fun fetchMembers(groupId: String, query: String): List<MessageWithTransceiverEntity>
    suspend fun hideGroupAnnouncement(groupId: String, messageId: String): Result2<Unit>
    suspend fun isMessageViewed(groupId: String, messageId: String): Result2<Boolean>
    /**
     * Names the message by a Long key, while most other message functions here take a String id.
     */
    suspend fun localDeleteMessage(groupId: String, messageKey: Long)
    /**
     * These Flows carry Result2 rather than Result2.Success, so unlike ChatRepository's event
     * streams they may deliver a failure.
     */
    fun observeAnnouncementPin(): Flow<Result2<Unit>>
    fun observeAnnouncementRemove(): Flow<Result2<Unit>>
}
