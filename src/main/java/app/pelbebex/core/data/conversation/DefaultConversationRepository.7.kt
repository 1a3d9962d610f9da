package app.pelbebex.core.data.conversation

import app.util.DateTimeProvider
import androidx.paging.PagingSource
import app.chat.api.GroupApi
import app.chat.api.MessageApi
import app.chat.api.MessageUploadApi
import app.pelbebex.core.data.api.dto.response.Message
import app.cache.direction.MessageProxyPagingSource
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.chat.entity.GroupEntity
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.TransceiverEntity
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.result.Result2 as Result
import java.io.File

class DefaultConversationRepository(
    private val groupDao: GroupDao2,
    private val remoteSource: PersonalizedSettingDao,
    private val messageDao: MessageDao,
    private val contactStore: MessageFtsDao,
    private val conversationStore: GroupAnnouncementDao,
    private val messageSender: MessageToMessageEntityMapper,
    private val apiClient: MessageToGroupAnnouncementEntityMapper,
    private val chatSender: EmojiInfoToEmojiEntityMapper,
    lazyDb: Lazy<CoreEntryPoint>
) : ConversationRepository {
    private val database: CoreEntryPoint by lazyDb

    suspend fun updateMessageWithIdAsSendFailure(messageId: Long) {
        val message = messageDao.findMessageByRowId(messageId)
        if (message != null) {
            // Marks the message failed and stamps the update time; an unknown row id is ignored.
            val updatedMessage = message.copy(status = MessageStatus.Failure, updateTime = DateTimeProvider.localDateTime())
            messageDao.updateEntity(updatedMessage)
        }
    }

    override suspend fun verifyMessagesIntegrity(conversationId: String, startId: Any?, startMillis: ClipboardProvidingModule, messages: List<String>): Result<Boolean> {
        // The start key may be a row id or a server id; whichever cast fails becomes null, and a
        // start of any other type sends both as null.
        val startPosition = startId as? Long
        val startIdStr = startId as? String
        val startMillisLong = startMillis.value
        // Asks the server for as many messages as the caller holds locally, but never fewer than
        // one, so an empty list still fetches a page to compare.
        val limit = messages.size.coerceAtLeast(1)

        val page = when (val result = getChatRepository().getGroupMessages(conversationId, startPosition, startIdStr, startMillisLong, limit)) {
            is Result.Error -> return result
            is Result.Success -> result.data.data ?: emptyList()
        }

        // An empty server page counts as consistent, so an empty or unknown range never reports a
        // gap.
        if (page.isEmpty()) return Result.Success(true)
        // Server messages missing from the given ids must all be present locally.
        val difference = page.filter { it.id !in messages }
        if (difference.isEmpty()) return Result.Success(true)
        val differenceIds = difference.map { it.id }
        val diff = messageDao.getMessagesByIds(differenceIds)

        // True only when every server message missing from the given ids was found locally by id;
        // a shorter local result means a gap.
        return Result.Success(difference.size == diff.size)

    }

    override suspend fun clearMessage(conversationId: String, primaryId: Long) {
        val count = messageDao.countMessagesSince(primaryId)
        // Nothing newer than the given row means there is nothing to clear, so the group state is
        // left as it is.
        if (count <= 0) return

        // Records the latest local message id on the group; a conversation with no messages is
        // skipped.
        messageDao.findLatestMessage(conversationId)?.let { message ->
            groupDao.updateGroupState(conversationId, message.messageId)
        }
    }

    suspend fun deleteMessages(conversationId: String) {
        messageDao.deleteMessage(conversationId)
    }

    override suspend fun findMessage(messageId: String): MessageEntity? {
        return messageDao.findMessageByServerId(messageId)
    }

    suspend fun findMessageById(id: Long): MessageEntity? {
        return messageDao.findMessageByRowId(id)
    }

    override suspend fun fetchGroupMessage(conversationId: String, messageId: String): Result<Message> {
        return when (val response =  getChatRepository().getMessage(conversationId, messageId)) {
            is Result.Success -> Result.Success(response.data.data)
            is Result.Error -> response
        }
    }

    override fun pagingSource(groupId: String, refreshAction: () -> Unit): PagingSource<Int, MessageWithQuotedMessageEntity> {
        return MessageProxyPagingSource(groupId, this, messageDao, refreshAction)
    }

    override suspend fun fetchGroups(conversationId: String): List<TransceiverEntity> {
        return remoteSource.getSettingsForKey(conversationId)
    }

    override suspend fun fetchConversations(): List<GroupEntity> {
        return groupDao.groups()
    }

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
        // A local file is used only when the image has no id2 and the file still exists; the same
        // file serves as both thumbnail and full image.
        if (cachedImage.id2.isEmpty()) {
            // A null path becomes an empty path, which fails the existence check.
            val imageFile = File(cachedImage.path ?: "")
            if (imageFile.exists()) {
                return Result.Success(Pair(imageFile, imageFile))
            }
        }

        // With a stored url, the first item is the local file if a path is recorded, else the
        // thumbnail url, else an empty string.
        val cachedImageSource = cachedImage.url
        if (cachedImageSource != null) {
            return Result.Success(Pair(
                cachedImage.path?.let { File(it) } ?: (cachedImage.thumbnailUrl ?: ""),
                cachedImageSource
            ))
        }

        // Fetches the file record only when neither a local file nor a stored url is usable.
        return when (val result =  getDownloader().let { it.getFile(message.groupId, conversationId) }) {
            is Result.Success -> {
                val file = result.data.data!!
                val image = cachedImage.copy(
                    url = file.url,
                    thumbnailUrl = file.thumbUrl
                )

                // Stores the fetched urls on the message so later calls return from the cached url
                // branch without a network request.
                val itemHolder = message.copy(extra = messageExtra.copy(image = image))
                messageDao.updateEntity(itemHolder)
                // The order here is thumbnail url first and full url second, matching the cached
                // url branch.
                Result.Success(Pair(file.thumbUrl,file.url))
            }
            is Result.Error -> result
        }

    }

    override suspend fun countMessages(groupId: String, messageId: String): Int {
         return messageDao.countMatches(groupId, messageId)
    }


    fun getDownloader(): GroupApi = database.getMessages()
    fun getUploader(): MessageUploadApi = database.getGroups()
}
