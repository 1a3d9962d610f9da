package app.pelbebex.core.data.conversation

import app.util.DateTimeProvider
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.pelbebex.core.data.api.dto.request.PostMessage
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper.MessageMapInput
import app.result.Result2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class DefaultConversationRepository(
        private val clock: Lazy<DateTimeProvider>,
        private val conversationStore: GroupAnnouncementDao,
        private val apiClient: MessageToGroupAnnouncementEntityMapper,
        private val contactStore: MessageFtsDao,
        private val groupDao: GroupDao2,
        private val messageDao: MessageDao,
        private val messageSender: MessageToMessageEntityMapper,
        private val sessionDao: AccountDao,
        private val chatSender: EmojiInfoToEmojiEntityMapper,
) : ConversationRepository {

    override suspend fun saveP2PMessage(
        msg: Message,
        createdByMe: Boolean
    ): Result2<Int> {
        // For a message sent from this device the conversation partner is the receiver, so
        // receiverId must be non-null; otherwise it is the sender.
        val transceiverId = if (createdByMe) msg.receiverId!! else msg.senderId
        return saveMessage(msg, transceiverId, createdByMe)
    }

    override suspend fun saveGroupMessage(
        msg: Message,
        createdByMe: Boolean
    ): Result2<Int> {
        return saveMessage(msg, msg.groupId!!, createdByMe)
    }

    private suspend fun saveMessage(
        msg: Message,
        transceiverId: String,
        createdByMe: Boolean
    ): Result2<Int> {
        val sessionUserId = sessionDao.sessionUserId()
        // Without a session user id nothing is stored and a SystemError result is returned.
        return if (sessionUserId != null) {
            // When no row has this server id yet, the content count for the session user and group
            // is taken first; a group not found locally is counted as group 0.
            messageDao.findMessageByServerId(msg.id) ?: let {
                val group = groupDao.groupWithGroupId(transceiverId)
                val groupId = group?.id ?: 0
                messageDao.contentCount(
                    sessionUserId,
                    groupId
                )
            }
            // The lookup by server id runs after the count step, so a message already stored
            // returns its existing rowId and is not mapped or inserted again.
            messageDao.findMessageByServerId(msg.id)?.let {
                return Result2.Success(it.extra.rowId)
            }

            // A message without a receiverId gets a null group type; one with a receiverId is
            // treated as p2p.
            val groupType = if (msg.receiverId == null) null else GroupType.p2p
            val lastReadMessageId = messageDao.latestContentServerId(
                sessionUserId,
                GroupTable.getRowIdByGroupId(transceiverId)
            )
            val message = messageSender.map(
                MessageMapInput(
                    message = msg,
                    messageEntityId = 0,
                    sessionUserId = sessionUserId,
                    transceiverId = transceiverId,
                    groupType = groupType,
                    lastReadMessageId = lastReadMessageId
                )
            ).copy(
                creationReason = if (createdByMe) MessageCreationReason.SentFromThisDevice else null
            )

            var messageEntity = messageDao.insertOrUpdateEntity(message)
            // A message is marked Sent when the stored row was still Sending or this device
            // created it; a row that was Sending keeps its own notifiedAt, any other gets the
            // clock's current time.
            if (messageEntity.notifiedState == MessageStatus.Sending || createdByMe) {
                messageEntity = messageEntity.copy(
                    notifiedAt = if (messageEntity.notifiedState == MessageStatus.Sending) messageEntity.notifiedAt else clock.value.localDateTime(),
                    notifiedState = MessageStatus.Sent
                )
                messageDao.updateEntity(messageEntity)
            }

            Result2.Success(messageEntity.extra.rowId)
        } else {
            Result2.Error(ClientError(UserError.SystemError(), RuntimeException("Account state is required")))
        }
    }

    override suspend fun saveConversation(conversation: Conversation) {
        conversationStore.insertOrUpdate(conversation)
    }

    /**
     * An unknown row id is ignored.
     */
    suspend fun markSendFailure(id: Long) {
        messageDao.findMessageByRowId(id)
            ?.copy(notifiedState = MessageStatus.SendingFailed)
            ?.let { messageDao.updateEntity(it) }
    }

    override suspend fun resendMessages(
        id: Long,
    ): Result2<Unit> {
        try {
            val session = sessionDao.getAccount()
                ?: throw IllegalArgumentException("missing current session entity (shouldn't happen)")
            var message = messageDao.findMessageByRowId(id)
                    ?: throw IllegalStateException("couldn't find message")
            // Only messages not yet Sent may be resent, and only text or image ones.
            if (message.notifiedState == MessageStatus.Sent) {
                throw IllegalStateException("wtf already sent ?!")
            }
            if (!(message.messageType == MessageType.TEXT || message.messageType == MessageType.IMAGE)) {
                throw IllegalStateException("wtf resend a message of non-supported type")
            }
            val group = requireNotNull(groupDao.groupWithGroupId(message.groupId))
            // The row is set back to Sending with a fresh timestamp before the network call, so a
            // retry shows as in progress until it succeeds or is marked failed.
            message = message.copy(
                    notifiedState = MessageStatus.Sending,
                    notifiedAt = DateTimeProvider.localDateTime()
            )
            messageDao.updateEntity(message)

            // A quoted message goes to its thread; without a thread result it is sent as a plain message.
            val result =
                    if (message.messageType == MessageType.TEXT) {
                        val payload = PostMessage(
                                type = message.messageType.value,
                                groupId = message.groupId,
                                content = message.content,
                                clientMessageId = message.clientMessageId
                        )
                        // A quoted message goes to its thread; if that call yields null, the same
                        // payload is sent as a plain message.
                        message.quoteId?.let { chatRepository.replyInThread(it, payload) }
                                ?: chatRepository.sendMessage(payload)
                    } else {
                        // Image resend needs the local file path; a missing path throws and ends
                        // as an error result.
                        val imagePath = message.extra.imageInfo.localPath!!
                        val image = File(imagePath).asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        val groupId = message.groupId.toRequestBody()
                        message.quoteId?.let { uploader.uploadThreadImage(it, image, groupId, message.clientMessageId) }
                                ?: uploader.uploadMessageImage(image, groupId, message.clientMessageId)
                    }
            return when(result) {
                is Result2.Success -> {
                    // On success the server copy is mapped onto the existing row id, so the local
                    // row is updated in place instead of a second one being inserted.
                    val resp = result.data.data!!
                    messageDao.insertOrUpdateEntity(
                            messageSender.map(
                                    MessageMapInput(
                                            message = resp,
                                            messageEntityId = message.id,
                                            sessionUserId = session.userId,
                                            transceiverId = group.groupId,
                                            groupType = group.groupType,
                                            lastReadMessageId = message.lastReadMessageId
                                    )
                            )
                    )
                    Result2.Success(Unit)
                }
                is Result2.Error -> {
                    // A failed send leaves the row marked SendingFailed, so it can be resent
                    // again.
                    markSendFailure(message.id)
                    Result2.Error(result.exception)
                }
            }
        } catch (ex: Throwable) {
            // Any exception, including the checks for a missing session, an already sent message
            // or an unsupported type, comes back as an error result instead of being thrown.
            return Result2.Error(IllegalStateException(ex))
        }
    }
    override suspend fun saveDraftMessage(groupId: String, draft: String) {
        // A draft for a group not stored locally is dropped.
        groupDao.groupWithGroupId(groupId)?.let {
            groupDao.updateEntity(it.copy(virtualContent=draft))
        }
    }

    override suspend fun getMessage(id: String): MessageEntity? {
        return messageDao.findMessageByKey(id)
    }

}
