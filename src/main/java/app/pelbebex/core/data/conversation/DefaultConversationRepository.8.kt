package app.pelbebex.core.data.conversation

import app.util.DateTimeProvider
import app.chat.api.MessageApi
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.chat.entity.EmojiEntity
import app.chat.entity.ReactionType
import app.chat.entity.SessionEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.websocket.events.WebSocketEvents
import app.pelbebex.core.data.websocket.dto.MessagePinData
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointResolver
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.result.Result2

internal class DefaultConversationRepository(
    private val messageDao: MessageDao,
    private val groupDao: GroupDao2,
    private val sessionDao: AccountDao,
    private val contactStore: MessageFtsDao,
    private val conversationStore: GroupAnnouncementDao,
    private val transactionRunner: RoomTransactionRunner,
    private val accountStore: WebSocketComponentHolder,
    private val clock: Lazy<CoreEntryPoint>,
    private val messageSender: MessageToMessageEntityMapper,
    private val apiClient: MessageToGroupAnnouncementEntityMapper,
    private val chatSender: EmojiInfoToEmojiEntityMapper,
) : ConversationRepository {

    /**
     * Reads the Lazy entry point on first access. Later reads reuse the same instance.
     */
    private val scope: CoreEntryPoint
        get() = clock.value

    override suspend fun getMessageEmoji(
        messageId: String
    ): Result2<ReactionType?> {
        // Throws IllegalArgumentException when no session is stored. Every branch below needs the
        // user id.
        val account: SessionEntity = requireNotNull(sessionDao.getAccount()) {
            "missing current session entity (shouldn't happen)"
        }
        val userUid = account.userId
        return when (val result = chatRepository.getEmoji(messageId)) {
            is Result2.Success -> {
                // A missing emoji becomes an empty string, which ReactionType.lookup turns into a
                // cleared reaction rather than a failure.
                val emojiType = result.data.data!!.emoji?.code
                    .orEmpty()
                val reaction = ReactionType.lookup(emojiType)
                // Assumes the message is already stored locally. If it is absent, this throws
                // instead of returning a Failure.
                val originalMessage = messageDao.findMessageByKey(messageId)!!
                val originalEmoji = originalMessage.rawData.emoji.emojiType?.unicode
                // The stored reaction is compared with the server's code, and the database is
                // written only when they differ, so repeated calls with an unchanged reaction
                // write nothing.
                if (originalEmoji != emojiType) {
                    val updatedMessage = originalMessage.copy(
                        rawData = originalMessage.rawData.copy(
                            emoji = originalMessage.rawData.emoji.copy(
                                emojiType = reaction
                            )
                        )
                    )
                    // A null reaction means the server code was empty or not recognised by lookup,
                    // so this user's emoji row is deleted instead of inserted.
                    if (reaction != null) {
                        val now = DateTimeProvider.localDateTime()
                        val emoji = EmojiEntity(
                            createdAt = now,
                            updatedAt = now,
                            messageId = messageId,
                            userUid = userUid,
                            emojiCode = emojiType
                        )
                        // One transaction keeps the message's embedded reaction and the emoji
                        // table in agreement, so a failure between the two writes leaves neither
                        // applied.
                        transactionRunner.runInTransaction {
                            messageDao.insertOrUpdateEntity(updatedMessage)
                            messageDao.insertEmojiEntity(emoji)
                        }
                    } else {
                        transactionRunner.runInTransaction {
                            messageDao.insertOrUpdateEntity(updatedMessage)
                            messageDao.deleteMyEmojiForMessage(
                                messageId = messageId,
                                userUid = userUid
                            )
                        }
                    }
                }
                Result2.Success(reaction)
            }

            is Result2.Failure -> result
        }
    }

    private val chatRepository: MessageApi
        get() = scope.chat

    override suspend fun fetchMembers(
        groupId: String,
        query: String
    ): List<MessageWithTransceiverEntity> {
        return contactStore.searchMessagesInGroup(
            groupId = groupId,
            query = query,
        )
    }

    private fun getApiService(): WebSocketEvents =
        EntryPointResolver.resolve(accountStore).socket

    override suspend fun hideGroupAnnouncement(
        groupId: String,
        messageId: String
    ): Result2<Unit> = when (val result = groupDownloader.unpinMessage(
        groupId = groupId,
        messageId = messageId,
    )) {
        is Result2.Success -> {
            // The local announcement is removed only after the server accepts the unpin. On
            // failure, the server's result is returned and local data is untouched.
            conversationStore.removeAnnouncement(
                groupId = groupId,
                messageKey = messageId,
                revoked = true,
            )
            Result2.Success(Unit)
        }

        is Result2.Failure -> result
    }

    override suspend fun isMessageViewed(
        groupId: String,
        messageId: String
    ): Result2<Boolean> {
        // Throws IllegalArgumentException for an unknown group rather than returning a Failure.
        val group = requireNotNull(groupDao.groupWithGroupId(groupId))
        // Message ids sort in order, so anything up to the last viewed id counts as viewed.
        return Result2.Success(messageId <= group.lastViewedMessageId)
    }

    override suspend fun localDeleteMessage(
        groupId: String,
        messageKey: Long
    ) {
        // An unknown row key is a silent no-op.
        val message = messageDao.findMessageByRowId(messageKey) ?: return
        messageDao.insertOrUpdateEntity(
            message.copy(
                isRemoteDeleted = true
            )
        )
        // This is looked up again after the deletion flag is written, so the group's last message
        // skips the deleted one. If the group has no latest message, its state is left unchanged.
        val updatedLatestMessage = messageDao.findLatestMessage(groupId)
        updatedLatestMessage?.let { latest ->
            groupDao.updateGroupState(
                groupId = groupId,
                lastMessageId = latest.messageId,
            )
        }
    }

    /**
     * Pin events only signal that something changed. Each event is emitted as Unit, and nothing is
     * written locally.
     */
    override fun observeAnnouncementPin(): Flow<Result2<Unit>> =
        getApiService().observeMessagePins()
            .map { Result2.Success(Unit) }

    override fun observeAnnouncementRemove(): Flow<Result2<Unit>> =
        getApiService().observeMessageUnpins()
            .map {
                MessagePinData(
                    groupId = it.groupId,
                    messageId = it.messageId,
                )
            }
            .onEach {
                // This runs once per unpin event before Success is emitted, so collectors only see
                // events whose local removal has already happened.
                conversationStore.removeAnnouncement(
                    groupId = it.groupId,
                    messageKey = it.messageId,
                    revoked = true,
                )
            }
            .map { Result2.Success(Unit) }

}
