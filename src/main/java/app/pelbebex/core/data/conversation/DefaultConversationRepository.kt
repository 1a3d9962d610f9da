/*
 * Joins the local DAOs with the remote message, group, upload and emoji APIs and a websocket event
 * stream to store and serve conversation data. Reads mostly hand DAO flows straight through.
 * Writes usually call the server first, then map its reply through MessageToMessageEntityMapper or
 * the announcement mapper into local rows, keyed by server id or by local row id. Sending first
 * inserts a local row in Sending state, posts it, and then either overwrites that row with the
 * server copy or marks it Failure. Remote APIs come lazily from a CoreEntryPoint. Fetched messages
 * pass through processOnReceivedMessageBeforeInsert before mapping and
 * processOnReceivedMessageAfterInsert after insertion.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.api.dto.response.Message
import app.cache.UserProfileCache
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.SessionDao
import app.pelbebex.core.data.db.dao.TransceiverDao
import app.pelbebex.core.data.db.dao.UserDao
import app.chat.entity.GroupAnnouncementEntity
import app.chat.entity.GroupEventType
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.pelbebex.core.data.db.model.GroupAnnouncementWithGroupAndTransceiverEntity
import app.pelbebex.core.data.db.model.GroupWithTransceiversEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.result.Result2
import app.util.DateTimeProvider
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.pelbebex.core.data.api.dto.request.PostMessage
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.GroupDao2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import app.pelbebex.core.data.api.dto.request.PostEmoji
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.chat.entity.EmojiEntity
import app.chat.entity.ReactionType
import kotlinx.datetime.LocalDateTime
import app.result.Result2 as Result
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toSet
import app.pelbebex.core.data.api.dto.request.PostViewGroupMessages
import androidx.paging.PagingSource
import app.chat.api.GroupApi
import app.chat.api.MessageApi
import app.chat.api.MessageUploadApi
import app.cache.direction.MessageProxyPagingSource
import app.chat.entity.GroupEntity
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity
import app.chat.entity.SessionEntity
import app.websocket.events.WebSocketEvents
import app.pelbebex.core.data.websocket.dto.MessagePinData
import app.chat.core.di.entrypoint.EntryPointResolver
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Keeps its constructor dependencies in private fields, several of them under more than one field
 * name. The clock is a Lazy, so DateTimeProvider is resolved only when saveMessage first reads
 * clock.value.
 */
class DefaultConversationRepository(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    webSocketComponentManager: WebSocketComponentHolder,
    userProfileCacheManager: UserProfileCache,
    roomTransactionRunner: RoomTransactionRunner,
    userDao: UserDao,
    groupDao: GroupDao2,
    transceiverDao: TransceiverDao,
    messageDao: MessageDao,
    messageFtsDao: MessageFtsDao,
    sessionDao: SessionDao,
    groupAnnouncementDao: GroupAnnouncementDao,
    emojiDao: ChatLocalSource,
    messageToMessageEntityMapper: MessageToMessageEntityMapper,
    userToUserEntityMapper: UserToUserEntityMapper,
    groupIdAndUserEntityToTransceiverMapper: GroupIdAndUserEntityToTransceiverMapper,
    messageToGroupAnnouncementEntityMapper: MessageToGroupAnnouncementEntityMapper,
    emojiInfoToEmojiEntityMapper: EmojiInfoToEmojiEntityMapper,
    clock: Lazy<DateTimeProvider>,
) : ConversationRepository {

    /**
     * Holds the websocket component holder; getApiService resolves the websocket events repository
     * from it each time it is called.
     */
    private val accountStore = webSocketComponentManager
    /**
     * Wraps the user profile cache. Here it resolves transceiver ids from a group id and user id,
     * and refreshes user profiles for a group.
     */
    private val messageRemote = userProfileCacheManager
    /**
     * Runs a block in one database transaction; used wherever a message row and a related row must
     * change together.
     */
    private val transactionRunner = roomTransactionRunner
    private val groupDao = groupDao
    /**
     * The transceiver DAO, read for a group's transceivers and, when sending, for the current
     * user's transceiver in the group.
     */
    private val remoteSource = transceiverDao
    private val messageDao = messageDao
    /**
     * The messageFtsDao instance, also held below as messageFtsDao; fetchMembers searches through
     * it.
     */
    private val contactStore = messageFtsDao
    private val sessionDao = sessionDao
    /**
     * The announcement DAO, written by pin and unpin handling and read by observeAnnouncements.
     */
    private val conversationStore = groupAnnouncementDao
    private val emojiDao = emojiDao
    /**
     * The same message mapper as mapMessageMapper; it turns API messages plus group and
     * transceiver context into MessageEntity rows.
     */
    private val messageSender = messageToMessageEntityMapper
    /**
     * The same announcement mapper as mapGroupAnnouncementMapper and groupAnnouncementMapper
     * below.
     */
    private val apiClient = messageToGroupAnnouncementEntityMapper
    private val chatSender = emojiInfoToEmojiEntityMapper
    private val clock = clock
    private val messageFtsDao = messageFtsDao
    /**
     * The same session DAO as sessionDao; getAccount on either gives the signed-in account whose
     * userId is used as the session user.
     */
    private val accountDao = sessionDao
    private val groupAnnouncementDao = groupAnnouncementDao
    /**
     * The same emoji DAO instance as emojiDao; both names are used for the per-user emoji rows.
     */
    private val chatLocalSource = emojiDao
    private val mapMessageMapper = messageToMessageEntityMapper
    private val mapGroupAnnouncementMapper = messageToGroupAnnouncementEntityMapper
    private val groupAnnouncementMapper = messageToGroupAnnouncementEntityMapper
    private val mapEmojiMapper = emojiInfoToEmojiEntityMapper
    private val emojiInfoToEmojiEntity = emojiInfoToEmojiEntityMapper

    /**
     * Because this is a Lazy, the entry point is taken from the network component only when
     * database, scope or one of the API getters is first read.
     */
    private val coreEntryPoint: Lazy<CoreEntryPoint> =
        EntryPointProvider.provideEntryPoint(networkComponentManager)

    fun observeGroup(groupId: String) = groupDao.observeGroupById(groupId)

    fun observeAnnouncements(groupId: String): Flow<List<GroupAnnouncementWithGroupAndTransceiverEntity>> {
        return conversationStore.observeAnnouncements(groupId)

    }

    /** The group's image messages, newest first. */
    fun observeMessages(groupId: String): Flow<List<MessageWithTransceiverEntity>> {
        return messageDao.observeMessagesOfType(groupId, MessageType.IMAGE.value)
    }

    fun observeMessageAt(groupId: String, position: Int) =
        messageDao.observeMessagesPage(groupId, position)

    /**
     * getApiService is called once per call of this method. transformLatest with a plain emit
     * re-emits every group-read result unchanged.
     */
    fun observeReadResults(): Flow<GroupReadResult> {
        return getApiService().observeGroupRead()
            .transformLatest { emit(it) }
    }

    override fun observeTransceivers(groupId: String): Flow<List<TransceiverEntity>> {
        return remoteSource.observeSettingsForKey(groupId)
    }

    /**
     * Passes the single group id to observeTransceivers, so the result is the same flow.
     */
    override fun observeTransceiversByGroupIds(groupId: String): Flow<List<TransceiverEntity>> =
        observeTransceivers(groupId)

    fun observeGroupInfo(groupId: String): Flow<GroupWithTransceiversEntity?> {
        return groupDao.groupTransceiversWithGroupIdObservable(groupId)
    }

    fun observeMessageById(messageId: String) = messageDao.observeMessage(messageId)

    // An unsend event removes its target message and points the group at its new latest message.
    suspend fun processOnReceivedMessageAfterInsert(entity: MessageEntity) {
        // The event is read from the stored entity's extra, so this check works on mapped rows
        // after they have been inserted.
        val event = entity.extra.systemEvent
        if (event.eventType != GroupEventType.MESSAGE_UNSEND) return
        // An unsend event with an empty target id stops here and changes nothing.
        val messageId = event.targetMessageId.takeIf { it.isNotEmpty() } ?: return
        val groupId = entity.groupId
        // Deleting the target, looking up the latest message and updating the group run in one
        // transaction, so the lookup already sees the group without the deleted target. If no
        // message is left, the group state is not touched.
        transactionRunner.runInTransaction {
            // The target's server id goes to deleteMessages, which hands it to
            // messageDao.deleteMessage.
            deleteMessages(messageId)
            val latestMessage = messageDao.findLatestMessage(groupId)
            if (latestMessage != null) {
                groupDao.updateGroupState(groupId, latestMessage.messageId)
            }
        }
    }

    // A pin message whose target is not stored yet fetches the target and stores it as a hidden announcement.
    suspend fun processOnReceivedMessageBeforeInsert(
        sessionId: String, groupType: GroupType, message: Message
    ) {
        // Only MESSAGE_PIN messages with a non-empty target id go further; every other message
        // returns with no database or network work.
        if (message.type != Message.MessageType.MESSAGE_PIN) return
        val groupId = message.groupId
        val targetId = message.targetIdOrEmpty.takeIf { it.isNotEmpty() } ?: return

        // Any announcement row already stored for this group and target, shown or hidden, ends the
        // call. While that row stays, a pin triggers at most one fetch of its target.
        val hidden = conversationStore.findGroup(message.groupId, targetId) != null
        if (hidden) return

        // The target is fetched from the server. An error result or a null body ends the call
        // without storing anything.
        val response = chatRepository.getMessage(groupId, targetId)
        if(response !is Result2.Success)return
        val targetMessage = response.data.data?:return
        // The transceiver id belongs to the target message's author, not to the user who pinned
        // it.
        val transceiverId = messageRemote.getTransceiverId(groupId, targetMessage.userId)
        // Stored with hidden set; syncAnnouncements stores pins that the server lists with hidden
        // cleared.
        val option = MessageToGroupAnnouncementEntityMapper.From.Option(
            hidden = true
        )
        val entity = apiClient.map(
            MessageToGroupAnnouncementEntityMapper.From(
                sessionUserId = sessionId,
                groupType = groupType,
                announcement = targetMessage,
                transceiverId = transceiverId,
                option = option
            )
        )
        conversationStore.insertOrUpdate(entity)
    }

    fun observeReactions(messageId:String):Flow<List<EmojiWithUserEntity>>{
        return emojiDao.emojiWithUserEntityWithMessageIdObservable(messageId)
    }

    fun observeMessageRecord(messageId:String):Flow<MessageWithTransceiverEntity?>{
        return messageDao.observeMessageWithTransceiver(messageId)
    }

    fun observeGroupCount(): Flow<Int> {
        return groupDao.observeGroupCount()
    }

    override suspend fun saveP2PMessage(
        msg: Message,
        createdByMe: Boolean
    ): Result2<Int> {
        // A direct message is stored in its group like any other, with the sender as transceiver.
        return saveMessage(msg, msg.userId, createdByMe)
    }

    /**
     * Takes the same path as saveP2PMessage, with msg.userId as the sender.
     */
    override suspend fun saveGroupMessage(
        msg: Message,
        createdByMe: Boolean
    ): Result2<Int> {
        return saveMessage(msg, msg.userId, createdByMe)
    }

    /**
     * Returns the local row id. The steps are: check the session, check for a duplicate by server
     * id, look up the group, map the message with the transceiver ids of its sender and target,
     * insert it, and then mark it Sent if this device created it.
     */
    private suspend fun saveMessage(
        msg: Message,
        senderId: String,
        createdByMe: Boolean
    ): Result2<Int> {
        val sessionUserId = sessionDao.getAccount()?.userId
        // Without a session user id nothing is stored and an error result is returned.
        return if (sessionUserId != null) {
            // A message already stored returns its existing row id and is not mapped or inserted again.
            messageDao.findMessageByServerId(msg.id)?.let {
                return Result2.Success(it.id.toInt())
            }
            // requireNotNull throws when the group row is absent. Nothing here catches that
            // exception, so it leaves the call instead of becoming a Result2.Error.
            val group = requireNotNull(groupDao.groupWithGroupId(msg.groupId))
            // Two transceiver lookups are made: one for the sender and one for
            // msg.targetIdOrDefault. Each id is resolved within the message's group.
            val message = messageSender.map(
                MessageToMessageEntityMapper.From(
                    sessionUserId = sessionUserId,
                    groupType = group.groupType,
                    lastReadMessageId = group.lastReadMessageId,
                    message = msg,
                    transceiverId = messageRemote.getTransceiverId(msg.groupId, senderId),
                    targetTransceiverId = messageRemote.getTransceiverId(msg.groupId, msg.targetIdOrDefault)
                )
            )

            // insertOrUpdateEntity returns the row id, which is copied into the entity so the
            // later update hits the same row. For example, if it returns 42, the result is
            // Success(42).
            var messageEntity = message.copy(id = messageDao.insertOrUpdateEntity(message))
            // A message this device created is marked Sent with the clock's current time.
            if (createdByMe) {
                messageEntity = messageEntity.copy(
                    notifiedAt = clock.value.localDateTime(),
                    notifiedState = MessageStatus.Sent
                )
                // This is a second write to the row that was just inserted, replacing its notified
                // time and state.
                messageDao.updateEntity(messageEntity)
            }

            // The row id is converted to Int for the result.
            Result2.Success(messageEntity.id.toInt())
        } else {
            Result2.Error(IllegalStateException("Account state is required"))
        }
    }

    /**
     * Stores the entity as given, with no mapping; syncAnnouncements passes every pinned message
     * through here.
     */
    override suspend fun saveConversation(conversation: GroupAnnouncementEntity) {
        conversationStore.insertOrUpdate(conversation)
    }

    /**
     * A missing row does nothing. Only notifiedState changes; updateAt keeps its value, unlike in
     * updateMessageWithIdAsSendFailure.
     */
    suspend fun markSendFailure(id: Long) {
        messageDao.findMessageByRowId(id)
            ?.copy(notifiedState = MessageStatus.Failure)
            ?.let { messageDao.updateEntity(it) }
    }

    override suspend fun resendMessages(
        id: Long,
    ): Result2<Unit> {
        // Every throwable inside, including the state checks below, is returned as Result2.Error
        // wrapping an IllegalStateException.
        try {
            val session = sessionDao.getAccount()
                ?: throw IllegalArgumentException("missing current session entity (shouldn't happen)")
            var message = messageDao.findMessageByRowId(id)
                    ?: throw IllegalStateException("couldn't find message")
            // Rows already marked Sent are rejected. Failure and Sending rows may be sent again.
            if (message.notifiedState == MessageStatus.Sent) {
                throw IllegalStateException("wtf already sent ?!")
            }
            // Only TEXT and IMAGE rows can be resent, matching what sendMessages can create.
            if (!(message.messageType == MessageType.TEXT || message.messageType == MessageType.IMAGE)) {
                throw IllegalStateException("wtf resend a message of non-supported type")
            }
            val group = requireNotNull(groupDao.groupWithGroupId(message.groupId))
            // Before the request, the row is set to Sending with a fresh notifiedAt, so while the
            // request runs the stored row shows the retry, not the old failure.
            message = message.copy(
                    notifiedState = MessageStatus.Sending,
                    notifiedAt = DateTimeProvider.localDateTime()
            )
            messageDao.updateEntity(message)

            // A quoted message goes to its thread; without a thread result it is sent as a plain message.
            val result =
                    if (message.messageType == MessageType.TEXT) {
                        // The payload is rebuilt from the stored row and reuses its
                        // clientMessageId, so the server receives the same client id as on the
                        // first attempt.
                        val payload = PostMessage(
                                type = message.messageType.value,
                                groupId = message.groupId,
                                text = message.content,
                                clientMessageId = message.clientMessageId
                        )
                        // quoteId serves as the thread id, so a reply goes back into the same
                        // thread.
                        message.quoteId?.let { chatRepository.replyInThread(it, payload) }
                                ?: chatRepository.sendMessage(payload)
                    } else {
                        // An image row without a stored path throws here; the catch below turns
                        // that into an error result.
                        val imagePath = message.extra.image.path!!
                        val image = File(imagePath).asRequestBody("multipart/form-data".toMediaTypeOrNull())
                        // The group id is sent as its own request body part next to the image.
                        val groupId = message.groupId.toRequestBody()
                        message.quoteId?.let { getUploader().uploadThreadImage(it, image, groupId, message.clientMessageId) }
                                ?: getUploader().uploadMessageImage(image, groupId, message.clientMessageId)
                    }
            return when(result) {
                is Result2.Success -> {
                    // A success with a null body throws here and ends up in the catch below.
                    val resp = result.data.data!!
                    // The server reply is mapped with messageEntityId set to the local row id. The
                    // insert or update then lands on the retried row rather than adding another
                    // one.
                    messageDao.insertOrUpdateEntity(
                            messageSender.map(
                                    MessageToMessageEntityMapper.From(
                                            message = resp,
                                            messageEntityId = message.id,
                                            sessionUserId = session.userId,
                                            transceiverId = message.transceiverId,
                                            groupType = group.groupType,
                                            lastReadMessageId = group.lastReadMessageId
                                    )
                            )
                    )
                    Result2.Success(Unit)
                }
                is Result2.Error -> {
                    // On a failed request, the row goes back to Failure and the request's
                    // exception is returned.
                    markSendFailure(message.id)
                    Result2.Error(result.exception)
                }
            }
        } catch (ex: Throwable) {
            return Result2.Error(IllegalStateException(ex))
        }
    }
    override suspend fun saveDraftMessage(groupId: String, draft: String) {
        // A draft for a group not stored locally is dropped: the update matches no row.
        groupDao.updateDraftMessage(groupId, draft)
    }

    override suspend fun getMessage(id: String): MessageEntity? {
        return messageDao.findMessageByKey(id)
    }

  /**
   * Inserts a local Sending row, reports its row id through progressCallback, posts the text or
   * uploads the image (into a thread when threadId is given), and then stores the server copy over
   * the local row or marks it Failure.
   */
  @Suppress("NestedBlockDepth")
  suspend fun sendMessages(
      groupId: String,
      messageContent: Any,
      messageType: MessageType,
      threadId: String? = null,
      progressCallback: suspend (Long) -> Unit
  ): Result2<Unit> {
    // Any throwable, including the check and requireNotNull failures below, becomes Result2.Error
    // wrapping an IllegalStateException.
    return try {
      when (messageType) {
        MessageType.IMAGE,
        MessageType.TEXT -> {
          // The content must match the type. For example, TEXT with a File fails the check and
          // returns an error before any row is written.
          check(
              (messageType == MessageType.TEXT && messageContent is String) ||
                  (messageType == MessageType.IMAGE && messageContent is File)) {
                "pass wrong type for messageContent"
              }

          val session = requireNotNull(sessionDao.getAccount()) { "missing current session entity (shouldn't happen)" }
          // The current user must have a transceiver in the group; otherwise nothing is stored.
          val transceiver = requireNotNull(remoteSource.findSetting(groupId, session.userId)) {
            "cant find transceiver with ${groupId} and ${session.userId}"
          }
          val groupEntity = requireNotNull(groupDao.groupWithGroupId(groupId))
          // One timestamp is taken and used for create, update and notified times.
          val messageTime = DateTimeProvider.localDateTime()

          // After the check, exactly one of message and imageFile is non-null: message for TEXT,
          // imageFile for IMAGE.
          val message = when (messageType) {
            MessageType.TEXT -> messageContent as String
            else -> null
          }

          val imageFile = when (messageType) {
            MessageType.IMAGE -> messageContent as File
            else -> null
          }

          // The local row starts as Sending with identical create, update and notified times. A
          // text message has no image path, and an image message has empty content.
          val messageEntity = MessageEntity(
              updateAt = messageTime,
              createAt = messageTime,
              groupId = groupId,
              transceiverId = transceiver.id,
              messageType = messageType,
              content = message ?: "",
              extra = MessageEntity.Extra(
                  image = MessageEntity.Extra.Image(
                      path = imageFile?.absolutePath
                  )
              ),
              read = false,
              readAt = null,
              notifiedState = MessageStatus.Sending,
              notifiedAt = messageTime,
              localDeleted = false,
              remoteDeleted = false,
              quoteId = threadId,
              blockUserIds = emptyList()
          )

          // insertEntity returns the new local row id. It is later passed to progressCallback, to
          // the mapper and to markSendFailure.
          val id = messageDao.insertEntity(messageEntity)

          // The caller gets the row id before any network request starts.
          progressCallback(id)

          // IMAGE sends wait three seconds after the local insert before uploading; TEXT sends go
          // out immediately.
          if (messageType == MessageType.IMAGE)
            delay(3_000)

          val postMessageCall =
              when (messageType) {
                MessageType.TEXT -> {
                  // message is non-null here because the check above required a String for TEXT.
                  // The arguments are positional: type value, group id, text, client message id.
                  val postMessage =
                      PostMessage(
                          messageType.value,
                          groupId,
                          message!!,
                          messageEntity.clientMessageId
                      )
                  threadId?.let { chatRepository.replyInThread(it, postMessage) }
                      ?: chatRepository.sendMessage(postMessage)
                }
                else -> {
                  // The image part is sent with the multipart/form-data media type.
                  val realDatePart = "multipart/form-data".toMediaType()
                  val requestBody = imageFile!!.asRequestBody(realDatePart)

                  val formData = groupId.toRequestBody()

                  // With a thread id the image goes to uploadThreadImage; without one it goes to
                  // uploadMessageImage. Both use the local row's clientMessageId.
                  threadId?.let {
                    getUploader().uploadThreadImage(
                        threadId = it,
                        image = requestBody,
                        groupId = formData,
                        clientMessageId = messageEntity.clientMessageId
                    )
                  } ?: getUploader().uploadMessageImage(
                      image = requestBody,
                      groupId = formData,
                      clientMessageId = messageEntity.clientMessageId
                  )
                }
              }

          when (val postResult = postMessageCall) {
            is Result2.Success -> {
              // This server message shadows the local text variable. A null body throws and is
              // caught by the outer try.
              val message = postResult.data.data!!

              // A failure while storing the server copy only marks the local message as failed.
              runCatching {
                // messageEntityId carries the local row id so the mapped server message updates the
                // row inserted above.
                val messageToMessageEntityInput =
                    MessageToMessageEntityMapper.From(
                        sessionUserId = session.userId,
                        groupType = groupEntity.groupType,
                        lastReadMessageId = groupEntity.lastReadMessageId,
                        message = message,
                        transceiverId = transceiver.id,
                        messageEntityId = id
                    )

                // Mapping uses the group entity loaded before the send, so lastReadMessageId is
                // the value read at that point.
                val sentMessageEntity = messageSender.map(messageToMessageEntityInput)

                messageDao.insertOrUpdateEntity(sentMessageEntity)
              }.onFailure {
                markSendFailure(id)
              }.onSuccess {
                // The group is read again after the store, and its latestMessageId is set to the
                // server message id. If the group is gone, it is not updated.
                groupDao.groupWithGroupId(groupId)?.let { latestGroupEntity ->
                  val updatedGroupEntity =
                      latestGroupEntity.copy(latestMessageId = message.id)

                  groupDao.updateEntity(updatedGroupEntity)
                }
              }

              Result2.Success(Unit)
            }
            is Result2.Error -> {
              // A failed post leaves the local row in Failure, so resendMessages can pick it up by
              // row id later.
              markSendFailure(id)
              Result2.Error(postResult.exception)
            }
          }
        }
        else -> error("messageTypes other than TEXT and IMAGE are not supported.")
      }
    } catch (e: Throwable) {
      Result2.Error(IllegalStateException(e))
    }
  }

    override suspend fun setAnnouncement(
        groupId: String,
        messageId: String,
    ): Result2<Unit> {
        // The pinned message id is sent under the msg_id key in the request body map.
        val requestBody = mapOf("msg_id" to messageId)
        // Only the server call is made here; no announcement row is written locally.
        val response = getDownloader().pinMessage(groupId, requestBody)

        return when (response) {
            is Result2.Success -> {
                response.data
                Result2.Success(Unit)
            }

            is Result2.Error -> {
                response
            }
        }
    }

    /**
     * Sends the reaction to the server first, then moves the local count from the user's previous
     * emoji to the new one and upserts the user's emoji row.
     */
    override suspend fun setMessageEmoji(
        messageId: String,
        emoji: MessageEmoji.EmojiKind,
    ): Result2<Unit> {
        val ownerEntity = requireNotNull(
            accountDao.getAccount(),
        ) {
            "missing current session entity (shouldn't happen)"
        }
        val ownerId = ownerEntity.userId

        // The server call comes first. An error is returned before any local row changes.
        val response = chatRepository.addEmoji(
            messageId = messageId,
            body = PostEmoji(
                emoji = emoji.code,
            ),
        )

        if (response is Result2.Error) {
            return response
        }

        // If ReactionType.fromCode does not know the code, the method returns Success once the
        // server accepted it, and local state stays as it was.
        val instantMessageEmojiType =
            ReactionType.fromCode(emoji.code) ?: return Result2.Success(Unit)

        val messageEntity = requireNotNull(
            messageDao.findMessageByKey(messageId),
        )
        val prevEntityExtra = messageEntity.extra
        val prevEntityEmoji = prevEntityExtra.emoji
        // A mutable copy of the per-emoji counts, keyed by unicode, that gets adjusted below.
        val prevInstantMessageEmojiMap = prevEntityEmoji
            .toMap()
            .toMutableMap()
        // Move the count from the previously selected emoji to the new one
        prevEntityEmoji.emojiType?.let { type ->
            val key = type.unicode
            // The previous type's count drops by one, and a missing key is set to 0. For example,
            // {heart 1, thumbs 2} with previous heart becomes {heart 0, thumbs 2}.
            prevInstantMessageEmojiMap[key] = prevInstantMessageEmojiMap[key]?.minus(1) ?: 0
        }
        instantMessageEmojiType
            .run {
                val key = unicode
                // The new type's count rises by one, starting from 0 if absent. Continuing the
                // example, switching to thumbs gives {heart 0, thumbs 3}.
                prevInstantMessageEmojiMap[key] = (prevInstantMessageEmojiMap[key] ?: 0).plus(1)
            }
        // The adjusted counts and the new type are rebuilt into the message's emoji extra, which
        // then replaces the old extra on the row.
        val nextEntityEmoji = MessageEntity.Extra.Emoji.fromCounts(
            emojiType = instantMessageEmojiType,
            emojis = prevInstantMessageEmojiMap,
        )
        val nextEntityExtra = prevEntityExtra.copy(emoji = nextEntityEmoji)
        val nextEntity = messageEntity.copy(extra = nextEntityExtra)
        messageDao.updateEntity(nextEntity)

        // Looks up the current user's emoji row for this message to decide between inserting and
        // updating.
        val existingEmoji = chatLocalSource.emojiWithUserAndMessage(
            messageId = messageId,
            userId = ownerId,
        )
        if (existingEmoji == null) {
            val timestamp = DateTimeProvider.localDateTime()
            val entity = EmojiEntity(
                createAt = timestamp,
                updateAt = timestamp,
                messageId = messageId,
                userId = ownerId,
                code = emoji.code,
            )
            chatLocalSource.insertEntity(entity = entity)
        } else {
            // An existing row keeps its id and timestamps; only its code is replaced.
            val entity = existingEmoji.copy(code = instantMessageEmojiType.unicode)
            chatLocalSource.updateEntity(entity = entity)
        }

        return Result2.Success(Unit)
    }

    override suspend fun syncGroupMessage(
        groupId: String,
        groupType: GroupType,
        groupName: String,
        messageId: String,
    ): Result2<MessageEntity?> {
        val ownerSession = requireNotNull(
            accountDao.getAccount(),
        ) {
            "missing current session entity (shouldn't happen)"
        }
        // An error is returned as it is, and nothing is stored.
        val response = fetchGroupMessage(groupId, messageId)
        if (response is Result2.Error) {
            return response
        }

        // A success with no message body returns Success(null) and writes nothing.
        val message = (response as Result2.Success).data
            ?: return Result2.Success(null)

        // The group must exist locally; requireNotNull throws otherwise, and nothing here catches
        // that exception.
        val mappedEntity = mapMessageMapper.map(
            input = MessageToMessageEntityMapper.From(
                sessionUserId = ownerSession.userId,
                groupType = groupType,
                lastReadMessageId = requireNotNull(groupDao.groupWithGroupId(groupId)).lastReadMessageId,
                message = message,
                transceiverId = messageRemote.getTransceiverId(groupId, message.userId),
                targetTransceiverId = messageRemote.getTransceiverId(groupId, message.targetIdOrDefault),
            ),
        )
        val listedMessageRowId = messageDao.insertOrUpdateEntity(entity = mappedEntity)
        // The returned entity carries the row id from the insert, so callers can address the
        // stored row.
        return Result2.Success(mappedEntity.copy(id = listedMessageRowId))
    }

    override suspend fun syncGroupMessages(
        groupId: String,
        offset: Long?,
        messageId: String?,
        sendType: Placement?,
        pageSize: Int?,
    ): Result<List<Message>> {
        // A missing session throws out of this method instead of coming back as an error result;
        // it sits outside the try below.
        val sessionEntity = sessionDao.getAccount()
            ?: throw IllegalArgumentException("missing current session entity (shouldn't happen)")
        val groupEntity = requireNotNull(groupDao.groupWithGroupId(groupId))

        // offset is sent as the timestamp and sendType.value as the direction. Each null argument
        // is passed to getGroupMessages as null.
        val result = chatRepository.getGroupMessages(
            groupId,
            timestamp = offset,
            messageId = messageId,
            direction = sendType?.value,
            limit = pageSize,
        )
        if (result is Result.Error) {
            return result
        }

        val response = (result as Result.Success<ChatResponse<List<Message>>>).data.data

        // A null or empty page returns Success with an empty list and stores nothing.
        if (response.isNullOrEmpty()) {
            return Result.Success(response ?: emptyList())
        }

        // Gather the users referenced by the fetched messages and refresh their profiles
        val messageFlow = response.asFlow()
        // Collects every sender id and target id into a set, so duplicates drop out. For example,
        // three messages by A where one targets B give {A, B} plus the other messages'
        // targetIdOrDefault values.
        val remoteUserIds = flow {
            messageFlow.collect { message ->
                emit(message.userId)
                emit(message.targetIdOrDefault)
            }
        }.toSet()
        // Profiles are refreshed before the mapping below looks up transceiver ids for these
        // users.
        messageRemote.processUsersProfile(groupId, remoteUserIds.toList())

        return try {
            // Caches lookups for this call only, so each distinct user id is resolved once. For
            // example, 50 messages from 3 users need at most one lookup per distinct sender or
            // target id.
            val userIdToTransceiverId = mutableMapOf<String, Long>()

            // Each message first runs the pin handling, which may fetch and store a pin's target
            // before the message itself is mapped.
            val messages = response.map { message ->
                processOnReceivedMessageBeforeInsert(sessionEntity.userId, groupEntity.groupType, message)

                val transceiverId = userIdToTransceiverId.getOrPut(message.userId) {
                    messageRemote.getTransceiverId(groupId, message.userId)
                }

                val myTargetId = message.targetIdOrDefault
                val targetTransceiverId = userIdToTransceiverId.getOrPut(myTargetId) {
                    messageRemote.getTransceiverId(groupId, myTargetId)
                }

                messageSender.map(
                    MessageToMessageEntityMapper.From(
                        message = message,
                        sessionUserId = sessionEntity.userId,
                        transceiverId = transceiverId,
                        targetTransceiverId = targetTransceiverId,
                        groupType = groupEntity.groupType,
                        lastReadMessageId = groupEntity.lastReadMessageId,
                    )
                )
            }

            // All mapped rows are written in one batch call before any unsend handling runs.
            messageDao.insertOrUpdateEntities(messages)

            // Unsend handling runs after the insert, so it works on the stored rows and can delete
            // targets that were inserted in this same batch.
            messages.forEach { entity ->
                processOnReceivedMessageAfterInsert(
                    entity,
                )
            }

            // The server messages are returned, not the mapped entities.
            Result.Success(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(e)
        }
    }

    override suspend fun syncMessageEmoji(
        groupId: String, messageId: String
    ): Result2<Unit> {
        // The block runs only on success; a failure from getMessageEmojis passes through
        // unchanged.
        return chatRepository.getMessageEmojis(messageId).map {
            // Pages without an emoji are dropped, so those users count as having no reaction.
            val emojis = it.data!!.pages.filter {
                it.emoji != null
            }
            val userIds = emojis.map {
                it.userId
            }.toSet()
            // The try is the block's value, so a successful store gives Unit for the success
            // result.
            try {
                messageRemote.processUsersProfile(groupId, userIds.toList())
                val rawEntities = emojis.map {
                    emojiInfoToEmojiEntity.map(it)
                }
                // rows of users whose stored emoji is no longer reported by the server
                val removedEntities = emojiDao.emojisWithMessageId(messageId).orEmpty().filter {
                    it.userId !in userIds
                }
                if (removedEntities.isNotEmpty()) {
                    emojiDao.deleteAll(removedEntities)
                }
                // Server-reported rows are upserted after stale ones are removed.
                emojiDao.insertOrUpdateEntities(rawEntities)
            } catch (e: Exception) {
                // map is inline, so this return leaves syncMessageEmoji directly with the error.
                return Result2.Error(e)
            }
        }
    }

    override suspend fun syncViewGroupMessages(
        groupId: String, messageId: String
    ): Result2<Unit> {
        // The viewed message is reported to the server first; the local group is updated only
        // after success.
        return getDownloader().viewGroupMessages(
            groupId = groupId, requestBody = PostViewGroupMessages(messageId = messageId)
        ).map {
            // If the server accepted the call but the group is not stored locally, the method
            // leaves map through a non-local return with an error.
            groupDao.groupWithGroupId(groupId)?.let {
                groupDao.updateLastViewedMessage(groupId, messageId)
            } ?: return Result2.Error(IllegalStateException("viewed messages of group but that is not exist ?!"))
        }
    }

    /**
     * Only the server delete is called; the result data is dropped.
     */
    override suspend fun unsendGroupMessage(messageId: String): Result2<Unit> =
        chatRepository.deleteMessage(messageId).map { }

    /**
     * groupId is passed to removeEmoji and is also the key for findMessageByKey and for the emoji
     * row lookup below.
     */
    override suspend fun unsetMessageEmoji(groupId: String): Result2<Unit> {
        // A missing session throws before the server call.
        val userId = sessionDao.getAccount()?.userId
            ?: throw IllegalArgumentException("missing current session entity (shouldn't happen)")
        return chatRepository.removeEmoji(groupId).map {
            // requireNotNull runs inside map after the server succeeded, so a missing row throws
            // from this method.
            val message: MessageEntity =
                requireNotNull(messageDao.findMessageByKey(groupId))
            var messageEmoji = message.extra.emoji
            // Only the count of the current user's reaction drops by one. For example, redHeart 3
            // becomes 2 and emojiType is cleared.
            when (messageEmoji.emojiType) {
                ReactionType.THUMBS_UP -> {
                    messageEmoji = messageEmoji.copy(
                        emojiType = null, thumbsUp = messageEmoji.thumbsUp - 1
                    )
                }
                ReactionType.GRINNING_SQUINTING_FACE -> {
                    messageEmoji = messageEmoji.copy(
                        emojiType = null,
                        grinningSquintingFace = messageEmoji.grinningSquintingFace - 1
                    )
                }
                ReactionType.RED_HEART -> {
                    messageEmoji = messageEmoji.copy(
                        emojiType = null, redHeart = messageEmoji.redHeart - 1
                    )
                }
                ReactionType.CRYING_FACE -> {
                    messageEmoji = messageEmoji.copy(
                        emojiType = null, cryingFace = messageEmoji.cryingFace - 1
                    )
                }
                ReactionType.ASTONISHED_FACE -> {
                    messageEmoji = messageEmoji.copy(
                        emojiType = null, astonishedFace = messageEmoji.astonishedFace - 1
                    )
                }

                // no reaction of the current user: nothing to update locally
                null -> return@map
            }
            // The counts and the deletion of this user's emoji row are written in one transaction,
            // so the message is never left with counts that disagree with the emoji table.
            transactionRunner.runInTransaction {
                messageDao.updateEntity(message.copy(extra = message.extra.copy(emoji = messageEmoji)))
                emojiDao.emojiWithUserAndMessage(groupId, userId)?.let { emojiDao.delete(it) }
            }
        }
    }

    /**
     * A missing group does nothing. Otherwise lastReadMessageId is updated and the same id goes to
     * markMessagesRead; the two writes are separate calls, not one transaction.
     */
    suspend fun markMessagesRead(groupId: String, messageId: String) {
        groupDao.groupWithGroupId(groupId)?.let {
            groupDao.updateEntity(it.copy(lastReadMessageId = messageId))
            messageDao.markMessagesRead(groupId, messageId)
        }
    }

    /**
     * The by delegation reads coreEntryPoint.value on every access, so the entry point is created
     * only once and on first use.
     */
    private val database: CoreEntryPoint by coreEntryPoint

    /**
     * Like markSendFailure, but it also sets updateAt to the current time.
     */
    suspend fun updateMessageWithIdAsSendFailure(messageId: Long) {
        val message = messageDao.findMessageByRowId(messageId)
        if (message != null) {
            val updatedMessage = message.copy(notifiedState = MessageStatus.Failure, updateAt = DateTimeProvider.localDateTime())
            messageDao.updateEntity(updatedMessage)
        }
    }

    override suspend fun verifyMessagesIntegrity(conversationId: String, startId: Any?, startMillis: Placement, messages: List<String>): Result<Boolean> {
        // startId may be a Long or a String; any other value leaves both of these null.
        val startPosition = startId as? Long
        val startIdStr = startId as? String
        val startMillisLong = startMillis.value
        // The page size follows the list of known ids and is at least 1; an empty list still asks
        // for one message.
        val limit = messages.size.coerceAtLeast(1)

        // startPosition is sent as timestamp, startIdStr as messageId and startMillis.value as
        // direction.
        val page = when (val result = chatRepository.getGroupMessages(conversationId, startPosition, startIdStr, startMillisLong, limit)) {
            is Result.Error -> return result
            is Result.Success -> result.data.data ?: emptyList()
        }

        // An empty server page counts as consistent.
        if (page.isEmpty()) return Result.Success(true)
        // Server messages missing from the given ids must all be present locally.
        val difference = page.filter { it.id !in messages }
        if (difference.isEmpty()) return Result.Success(true)
        val differenceIds = difference.map { it.id }
        val diff = messageDao.getMessagesByIds(differenceIds)

        // The check is true when every server message outside the given ids is found locally. For
        // example, 3 such ids with 3 local hits give true, and 2 hits give false.
        return Result.Success(difference.size == diff.size)

    }

    override suspend fun clearMessage(conversationId: String, primaryId: Long) {
        // When countMessagesSince gives zero or less, nothing happens.
        val count = messageDao.countMessagesSince(primaryId)
        if (count <= 0) return

        // No rows are deleted here; the group is only pointed at its latest stored message.
        messageDao.findLatestMessage(conversationId)?.let { message ->
            groupDao.updateGroupState(conversationId, message.messageId)
        }
    }

    suspend fun deleteMessages(conversationId: String) {
        // The id passes straight to messageDao.deleteMessage; processOnReceivedMessageAfterInsert
        // passes a message's server id here.
        messageDao.deleteMessage(conversationId)
    }

    override suspend fun findMessage(messageId: String): MessageEntity? {
        // Looks up by server id; findMessageById looks up by local row id.
        return messageDao.findMessageByServerId(messageId)
    }

    suspend fun findMessageById(id: Long): MessageEntity? {
        return messageDao.findMessageByRowId(id)
    }

    override suspend fun fetchGroupMessage(conversationId: String, messageId: String): Result<Message?> {
        // Unwraps the response body, so a success can hold null when the server sent no message.
        return when (val response =  chatRepository.getMessage(conversationId, messageId)) {
            is Result.Success -> Result.Success(response.data.data)
            is Result.Error -> response
        }
    }

    override fun pagingSource(groupId: String, refreshAction: () -> Unit, initialKey: Int?): PagingSource<Int, MessageWithQuotedMessageEntity> {
        // The paging source gets this repository and the message DAO, plus the refresh action and
        // initial key.
        return MessageProxyPagingSource(groupId, this, messageDao, refreshAction, initialKey)
    }

    override suspend fun fetchGroups(conversationId: String): List<TransceiverEntity> {
        return remoteSource.getSettingsForKey(conversationId)
    }

    override suspend fun fetchConversations(): List<GroupEntity> {
        return groupDao.groups()
    }

    /**
     * Returns a pair of thumbnail source and full image source. The sources come, in this order,
     * from a local file, from cached URLs, or from the server.
     */
    override suspend fun fetchMessageImageSource(primaryId: Long, conversationId: String): Result<Pair<Any, Any>> {
        val message = messageDao.findMessageByRowId(primaryId)
        if (message == null) {
            return Result.Error(IllegalStateException("couldn't find message by primary id"))
        }
        if (message.messageType != MessageType.IMAGE) {
            return Result.Error(IllegalStateException("the message is not a image"))
        }
        val messageExtra = message.extra

        val cachedImage = messageExtra.image
        // A local file is used only when the image has no id and the file still exists; the same
        // file serves as both thumbnail and full image.
        if (cachedImage.id.isEmpty()) {
            // This branch runs only when the image has no server id and a path to an existing
            // file.
            val imageFile = File(cachedImage.path ?: "")
            if (imageFile.exists()) {
                return Result.Success(Pair(imageFile, imageFile))
            }
        }

        val cachedImageSource = cachedImage.url
        // A cached URL avoids any network call. The first element is the local file when a path is
        // stored, otherwise the thumbnail URL.
        if (cachedImageSource != null) {
            return Result.Success(Pair(
                cachedImage.path?.let { File(it) } ?: (cachedImage.thumbnailUrl ?: ""),
                cachedImageSource
            ))
        }

        // The message's group id and the conversationId argument are passed to getFile.
        return when (val result =  getDownloader().let { it.getFile(message.groupId, conversationId) }) {
            is Result.Success -> {
                val file = result.data.data!!
                // The fetched URLs are written into the row, so the next call returns from the
                // cached URL branch above.
                val image = cachedImage.copy(
                    url = file.url,
                    thumbnailUrl = file.thumbUrl
                )

                val itemHolder = message.copy(extra = messageExtra.copy(image = image))
                messageDao.updateEntity(itemHolder)
                // On this path both elements are URLs: thumbnail first, then full image.
                Result.Success(Pair(file.thumbUrl,file.url))
            }
            is Result.Error -> result
        }

    }

    override suspend fun findMessagePosition(groupId: String, messageId: String): Int? {
        // A message not stored locally has no position.
        messageDao.findMessageByServerId(messageId) ?: return null
        // The position is whatever countMatches returns for the group and message id.
        return countMessages(groupId, messageId)
    }

    override suspend fun countMessages(groupId: String, messageId: String): Int {
         return messageDao.countMatches(groupId, messageId)
    }


    /**
     * Both getters go through the lazily created entry point on every call.
     */
    fun getDownloader(): GroupApi = database.messages()
    fun getUploader(): MessageUploadApi = database.groups()

    /**
     * Returns the same lazily created entry point as database.
     */
    private val scope: CoreEntryPoint
        get() = coreEntryPoint.value

    override suspend fun getMessageEmoji(
        messageId: String
    ): Result2<ReactionType?> {
        val account: SessionEntity = requireNotNull(sessionDao.getAccount()) {
            "missing current session entity (shouldn't happen)"
        }
        val userUid = account.userId
        // Fetches the server's reaction for this message and brings the stored emoji type and the
        // user's emoji row into line with it.
        return when (val result = chatRepository.getEmoji(messageId)) {
            is Result2.Success -> {
                // A null body throws; a missing emoji gives an empty code.
                val emojiType = result.data.data!!.emoji?.code
                    .orEmpty()
                // reaction is null when the code is empty or unknown; the else branch below then
                // removes the user's emoji row.
                val reaction = ReactionType.fromCode(emojiType)
                val originalMessage = messageDao.findMessageByKey(messageId)!!
                val originalEmoji = originalMessage.extra.emoji.emojiType?.unicode
                // When the stored unicode already equals the server code, nothing is written. Only
                // emojiType changes here; the per-emoji counts are left as stored.
                if (originalEmoji != emojiType) {
                    val updatedMessage = originalMessage.copy(
                        extra = originalMessage.extra.copy(
                            emoji = originalMessage.extra.emoji.copy(
                                emojiType = reaction
                            )
                        )
                    )
                    if (reaction != null) {
                        val now = DateTimeProvider.localDateTime()
                        // Reuses the user's existing emoji row with a new code and update time, or
                        // builds a new one.
                        val emoji = chatLocalSource.emojiWithUserAndMessage(messageId, userUid)
                            ?.copy(updateAt = now, code = emojiType)
                            ?: EmojiEntity(
                                createAt = now,
                                updateAt = now,
                                messageId = messageId,
                                userId = userUid,
                                code = emojiType
                            )
                        // The message and the user's emoji row are upserted in one transaction.
                        transactionRunner.runInTransaction {
                            messageDao.insertOrUpdateEntity(updatedMessage)
                            chatLocalSource.insertOrUpdateEntity(emoji)
                        }
                    } else {
                        transactionRunner.runInTransaction {
                            // The message is updated and the user's emoji row, if any, is deleted
                            // in one transaction.
                            messageDao.insertOrUpdateEntity(updatedMessage)
                            chatLocalSource.emojiWithUserAndMessage(messageId, userUid)
                                ?.let { chatLocalSource.delete(it) }
                        }
                    }
                }
                Result2.Success(reaction)
            }

            is Result2.Failure -> result
        }
    }

    /**
     * Read on each access, so every use goes through scope.chat().
     */
    private val chatRepository: MessageApi
        get() = scope.chat()

    override suspend fun fetchMembers(
        groupId: String,
        query: String
    ): List<MessageWithTransceiverEntity> {
        // Searches the group's messages through messageFtsDao with the raw query text.
        return contactStore.searchMessagesInGroup(
            groupId = groupId,
            query = query,
        )
    }

    /**
     * Resolves the websocket events repository each time; the observe methods call it once per
     * flow they build.
     */
    private fun getApiService(): WebSocketEvents =
        EntryPointResolver.resolve(accountStore).repository()

    override suspend fun hideGroupAnnouncement(
        groupId: String,
        messageId: String
    ): Result2<Unit> = when (val result = getDownloader().unpinMessage(
        groupId = groupId,
        messageId = messageId,
    )) {
        is Result2.Success -> {
            // The local announcement is removed only after the server unpinned the message.
            conversationStore.removeAnnouncement(
                groupId = groupId,
                announcementId = messageId,
                hidden = true,
            )
            Result2.Success(Unit)
        }

        is Result2.Failure -> result
    }

    override suspend fun isMessageViewed(
        groupId: String,
        messageId: String
    ): Result2<Boolean> {
        // requireNotNull throws if the group is not stored locally.
        val group = requireNotNull(groupDao.groupWithGroupId(groupId))
        // Message ids sort in order, so anything up to the last viewed id counts as viewed.
        return Result2.Success(messageId <= group.lastViewedMessageId)
    }

    override suspend fun localDeleteMessage(
        groupId: String,
        messageKey: Long
    ) {
        val message = messageDao.findMessageByRowId(messageKey) ?: return
        // The row stays in the table with localDeleted set, and is updated through
        // insertOrUpdateEntity.
        messageDao.insertOrUpdateEntity(
            message.copy(
                localDeleted = true
            )
        )
        // The group is pointed at its latest message found after the flag change; if none is
        // found, the group is left as it was.
        val updatedLatestMessage = messageDao.findLatestMessage(groupId)
        updatedLatestMessage?.let { latest ->
            groupDao.updateGroupState(
                groupId = groupId,
                state = latest.messageId,
            )
        }
    }

    /** Each pin event stores the group's pinned messages, as the server lists them, as shown announcements. */
    override fun observeAnnouncementPin(): Flow<Result2<Unit>> =
        getApiService().observeMessagePins()
            .map { syncAnnouncements(it.data.groupId) }

    /**
     * Returns an error when no session or no group row is stored; no request is made then.
     */
    private suspend fun syncAnnouncements(groupId: String): Result2<Unit> {
        val session = sessionDao.getAccount() ?: return Result2.Error(IllegalStateException("no session"))
        val group = groupDao.groupWithGroupId(groupId) ?: return Result2.Error(IllegalStateException("no group $groupId"))
        // A failure from getPinnedMessages passes through. On success, each pinned message is
        // mapped with its author's transceiver id and saved, and a null list saves nothing.
        return getDownloader().getPinnedMessages(groupId).map { response ->
            response.data.orEmpty().forEach { pinned ->
                saveConversation(
                    mapGroupAnnouncementMapper.map(
                        MessageToGroupAnnouncementEntityMapper.From(
                            session.userId, group.groupType, pinned, messageRemote.getTransceiverId(groupId, pinned.userId),
                            option = MessageToGroupAnnouncementEntityMapper.From.Option(hidden = false)
                        )
                    )
                )
            }
        }
    }

    /**
     * Each unpin event removes the matching announcement with hidden set, and then emits Success.
     */
    override fun observeAnnouncementRemove(): Flow<Result2<Unit>> =
        getApiService().observeMessageUnpins()
            .map { it.data }
            .onEach {
                conversationStore.removeAnnouncement(
                    groupId = it.groupId,
                    announcementId = it.messageId,
                    hidden = true,
                )
            }
            .map { Result2.Success(Unit) }
}

/** Maps the data of a success; a failure passes through unchanged. */
private inline fun <T, R> Result2<T>.map(transform: (T) -> R): Result2<R> = when (this) {
    is Result2.Success -> Result2.Success(transform(data))
    is Result2.Failure -> this
}
