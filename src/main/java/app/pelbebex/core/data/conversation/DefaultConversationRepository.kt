package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.api.dto.response.Message
import app.cache.UserProfileCache
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.dao.EmojiDao
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.SessionDao
import app.pelbebex.core.data.db.dao.TransceiverDao
import app.pelbebex.core.data.db.dao.UserDao
import app.chat.entity.GroupEventType
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.pelbebex.core.data.db.model.GroupAnnouncementWithGroupAndTransceiverEntity
import app.pelbebex.core.data.db.model.GroupWithTransceiversEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.GroupUserToTransceiverMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.UserEntityMapper
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.pelbebex.core.domain.network.NetworkComponentManager
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.result.Result2

/**
 * Repository that exposes group, message, announcement and reaction flows from the local database,
 * and applies unsend and pin side effects around message inserts.
 */
class DefaultConversationRepository(
    networkComponentManager: NetworkComponentManager,
    webSocketComponentManager: WebSocketComponentHolder,
    userProfileCacheManager: UserProfileCache,
    roomTransactionRunner: RoomTransactionRunner,
    userDao: UserDao,
    groupDao: GroupDao,
    transceiverDao: TransceiverDao,
    messageDao: MessageDao,
    messageFtsDao: MessageFtsDao,
    sessionDao: SessionDao,
    groupAnnouncementDao: GroupAnnouncementDao,
    emojiDao: EmojiDao,
    messageToMessageEntityMapper: MessageToMessageEntityMapper,
    userToUserEntityMapper: UserEntityMapper,
    groupIdAndUserEntityToTransceiverMapper: GroupUserToTransceiverMapper,
    messageToGroupAnnouncementEntityMapper: MessageToGroupAnnouncementEntityMapper,
    emojiInfoToEmojiEntityMapper: EmojiInfoToEmojiEntityMapper,
) {

    private val accountStore = webSocketComponentManager
    private val messageRemote = userProfileCacheManager
    private val transactionRunner = roomTransactionRunner
    private val groupDao = groupDao
    private val remoteSource = transceiverDao
    private val messageDao = messageDao
    private val contactStore = messageFtsDao
    private val sessionDao = sessionDao
    private val conversationStore = groupAnnouncementDao
    private val emojiDao = emojiDao
    private val messageSender = messageToMessageEntityMapper
    private val apiClient = messageToGroupAnnouncementEntityMapper
    private val chatSender = emojiInfoToEmojiEntityMapper

    /**
     * The entry point is resolved from the network component manager only when it is first read.
     */
    private val coreEntryPoint: Lazy<CoreEntryPoint> =
        EntryPointProvider.provideEntryPoint(networkComponentManager)

    fun observeGroup(groupId: String) = groupDao.observeGroupById(groupId)

    fun observeAnnouncements(groupId: String): Flow<List<GroupAnnouncementWithGroupAndTransceiverEntity>> {
        return conversationStore.observeAnnouncements(groupId)

    }

    fun observeMessages(groupId: String): Flow<List<MessageWithTransceiverEntity>> {
        return messageDao.observeSearchHitsList(groupId)
    }

    /**
     * Observes the stored messages of a group at the given position.
     */
    fun observeMessageAt(groupId: String, position: Int) =
        messageDao.observeMessagesPage(groupId, position)

    fun observeReadResults(): Flow<GroupReadResult> {
        return apiService.observeGroupRead()
            .transformLatest { emit(it) }
    }

    fun observeTransceivers(groupId: String): Flow<List<TransceiverEntity>> {
        return remoteSource.observeSettingsForKey(groupId)
    }

    fun observeGroupInfo(groupId: String): Flow<GroupWithTransceiversEntity> {
        return groupDao.groupTransceiversWithGroupIdObservable(groupId)
    }

    fun observeMessageById(messageId: String) = messageDao.observeMessage(messageId)

    // An unsend event removes its target message and points the group at its new latest message.
    suspend fun processOnReceivedMessageAfterInsert(entity: MessageEntity) {
        val event = entity.extra.systemEvent
        if (event.eventType != GroupEventType.MESSAGE_UNSEND) return
        // An unsend event with an empty target id has nothing to delete and is ignored.
        val messageId = event.targetMessageId.takeIf { it.isNotEmpty() } ?: return
        val groupId = entity.groupId
        // Deleting the message and re-reading the latest one share a transaction, so the group
        // never points at a message that was just removed.
        transactionRunner.runInTransaction {
            deleteMessages(messageId)
            val latestMessage = messageDao.findLatestMessage(groupId)
            // If the group has no messages left, its state keeps its previous latest-message id.
            if (latestMessage != null) {
                groupDao.updateGroupState(groupId, latestMessage.messageId)
            }
        }
    }

    // A pin message whose target is not stored yet fetches the target and stores it as a hidden announcement.
    suspend fun processOnReceivedMessageBeforeInsert(
        sessionId: String, groupType: GroupType, message: Message
    ) {
        if (message.type != Message.MessageType.MESSAGE_PIN) return
        val groupId = message.groupId
        // A pin message with no target id has nothing to fetch.
        val targetId = message.targetIdOrEmpty.takeIf { it.isNotEmpty() } ?: return

        // An announcement already stored for this group and target is kept as is, so the network
        // fetch runs only once per pinned message.
        val hidden = conversationStore.findGroup(message.groupId, targetId) != null
        if (hidden) return

        val response = chatRepository.getMessage(groupId, targetId)
        // A failed fetch ends the call quietly, and the pin message is still inserted by the
        // caller without its announcement.
        if(response !is Result2.Success)return
        // A successful response with no message body is handled like a failure.
        val targetMessage = response.data.data?:return
        // The sender is resolved to a transceiver id within this group.
        val transceiverId = messageRemote.getTransceiverId(groupId, targetMessage.userId)
        val option = MessageToGroupAnnouncementEntityMapper.From.Option(
            hidden = true
        )
        val entity = apiClient.map(
            MessageToGroupAnnouncementEntityMapper.From(
                groupId = sessionId,
                groupType = groupType,
                announcement = targetMessage,
                transceiverId = transceiverId,
                option = option
            )
        )
        conversationStore.insertOrUpdate(entity)
    }

    fun observeReactions(messageId:String):Flow<List<EmojiWithUserEntity>>{
        return emojiDao.observeEmojiWithUsers(messageId)
    }

    fun observeMessageRecord(messageId:String):Flow<MessageWithTransceiverEntity>{
        return messageDao.observeSearchResults(messageId)
    }

    fun observeGroupCount(): Flow<Int> {
        return groupDao.observeGroupCount()
    }

}
