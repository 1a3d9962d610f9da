package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.api.dto.request.PostMessage
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.result.Result2
import app.util.DateTimeProvider
import kotlinx.coroutines.delay
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class DefaultConversationRepository(
    private val groupDao: GroupDao2,
    private val remoteSource: PersonalizedSettingDao,
    private val messageDao: MessageDao,
    private val contactStore: MessageFtsDao,
    private val sessionDao: AccountDao,
    private val conversationStore: GroupAnnouncementDao,
    private val messageSender: MessageToMessageEntityMapper,
    private val apiClient: MessageToGroupAnnouncementEntityMapper,
    private val chatSender: EmojiInfoToEmojiEntityMapper,
    private val clock: Lazy<DateTimeProvider>
) {

  @Suppress("NestedBlockDepth")
  suspend fun sendMessages(
      groupId: String,
      messageContent: Any,
      messageType: MessageType,
      threadId: String? = null,
      progressCallback: suspend (Long) -> Unit
  ): Result2<Unit> {
    return try {
      when (messageType) {
        MessageType.IMAGE,
        MessageType.TEXT -> {
          // The content type must match the message type, a String for TEXT and a File for IMAGE;
          // a mismatch throws here and is returned as an error.
          check(
              (messageType == MessageType.TEXT && messageContent is String) ||
                  (messageType == MessageType.IMAGE && messageContent is File)) {
                "pass wrong type for messageContent"
              }

          // Sending needs a stored account, a setting for this group and user, and a stored group;
          // if any is missing, nothing is inserted.
          val session = requireNotNull(sessionDao.getAccount()) { "missing current session entity (shouldn't happen)" }
          val transceiver = requireNotNull(remoteSource.findSetting(groupId, session.userId)) {
            "cant find transceiver with ${groupId} and ${session.userId}"
          }
          val groupEntity = requireNotNull(groupDao.groupWithGroupId(groupId))
          val messageTime = DateTimeProvider.now()

          val message = when (messageType) {
            MessageType.TEXT -> messageContent as String
            else -> null
          }

          val imageFile = when (messageType) {
            MessageType.IMAGE -> messageContent as File
            else -> null
          }

          // The local row starts as Sending with identical client, message and update times. A
          // text message has no image path, and an image message has empty content.
          val messageEntity = MessageEntity(
              clientMessageTime = messageTime,
              messageTime = messageTime,
              groupId = groupId,
              transceiverId = transceiver.id,
              messageType = messageType,
              content = message ?: "",
              extra = MessageEntity.Extra(
                  image = MessageEntity.Extra.Image(
                      path = imageFile?.absolutePath
                  )
              ),
              isEdited = false,
              editTime = null,
              sendStatus = MessageStatus.Sending,
              updateTime = messageTime,
              isDeleted = false,
              isPinned = false,
              threadOwnerId = threadId,
              mentions = emptyList()
          )

          val id = messageDao.insertEntity(messageEntity)

          // The caller gets the local row id before any network call, so it can show the pending
          // message while the send is still running.
          progressCallback(id)

          if (messageType == MessageType.IMAGE)
            // Only image sends wait three seconds after the local row is written; text is posted
            // right away.
            delay(3_000)

          val postMessageCall =
              when (messageType) {
                MessageType.TEXT -> {
                  val postMessage =
                      PostMessage(
                          messageType.value,
                          groupId,
                          message!!,
                          messageEntity.clientMessageId
                      )
                  // A non-null threadId sends the message as a thread reply; otherwise it goes to
                  // the group.
                  threadId?.let { chatRepository.replyInThread(it, postMessage) }
                      ?: chatRepository.sendMessage(postMessage)
                }
                else -> {
                  val realDatePart = "multipart/form-data".toMediaType()
                  val requestBody = imageFile!!.asRequestBody(realDatePart)

                  // The group id is sent as the form's name part alongside the image body.
                  val formData = groupId.toRequestBody()

                  threadId?.let {
                    // The same clientMessageId as the local row is sent with the upload, as with
                    // text posts.
                    uploader.uploadThreadImage(
                        threadId = it,
                        file = requestBody,
                        name = formData,
                        clientMessageId = messageEntity.clientMessageId
                    )
                  } ?: uploader.uploadMessageImage(
                      file = requestBody,
                      name = formData,
                      clientMessageId = messageEntity.clientMessageId
                  )
                }
              }

          when (val postResult = postMessageCall) {
            is Result2.Success -> {
              val chatResponse = postResult.data as ChatResponse
              val message = chatResponse.message!!

              // A failure while storing the server copy only marks the local message as failed.
              runCatching {
                // outsideId carries the local row id so the mapped server message can be matched
                // to the row inserted above.
                val messageToMessageEntityInput =
                    MessageToMessageEntityMapper.MessageMapInput(
                        userId = session.userId,
                        groupType = groupEntity.groupType,
                        lastReadMessageId = groupEntity.lastReadMessageId,
                        message = message,
                        transceiverId = transceiver.id,
                        outsideId = id
                    )

                val sentMessageEntity = messageSender.map(messageToMessageEntityInput)

                messageDao.insertOrUpdateEntity(sentMessageEntity)
              }.onFailure {
                markSendFailure(id)
              }.onSuccess {
                // The group is read again rather than reusing groupEntity, so changes made to the
                // row during the send are kept and only latestMessageId is replaced.
                groupDao.groupWithGroupId(groupId)?.let { latestGroupEntity ->
                  val updatedGroupEntity =
                      latestGroupEntity.copy(latestMessageId = message.messageId)

                  groupDao.updateEntity(updatedGroupEntity)
                }
              }

              Result2.Success(Unit)
            }
            is Result2.Error -> {
              // A rejected post keeps the local row and marks it failed instead of deleting it.
              markSendFailure(id)
              Result2.Error(postResult.exception)
            }
          }
        }
        else -> error("messageTypes other than TEXT and IMAGE are not supported.")
      }
    } catch (e: Throwable) {
      // Every throwable is returned as Result2.Error wrapped in IllegalStateException, including
      // failed check and requireNotNull preconditions, so callers never see an exception from this
      // method.
      Result2.Error(IllegalStateException(e))
    }
  }
}
