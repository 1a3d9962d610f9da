package app.pelbebex.core.data.conversation

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.request.PostEmoji
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.cache.UserProfileCache
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.chat.entity.EmojiEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.ReactionType
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.result.Result2
import kotlinx.datetime.LocalDateTime

internal class DefaultConversationRepository(
    private val messageRemote: UserProfileCache,
    private val messageDao: MessageDao,
    private val messageFtsDao: MessageFtsDao,
    private val accountDao: AccountDao,
    private val groupAnnouncementDao: GroupAnnouncementDao,
    private val chatLocalSource: ChatLocalSource,
    private val mapMessageMapper: MessageToMessageEntityMapper,
    private val mapGroupAnnouncementMapper: MessageToGroupAnnouncementEntityMapper,
    private val mapEmojiMapper: EmojiInfoToEmojiEntityMapper,
    private val timestamp: Lazy<LocalDateTime>,
) : ConversationRepository {

    override suspend fun setMessageAsGroupAnnouncement(
        groupId: String,
        messageId: String,
    ): Result2<Unit> {
        // The message id goes in the request body under "msg_id". The group id is passed as its
        // own argument.
        val requestBody = mapOf("msg_id" to messageId)
        val response = downloader.pinMessage(groupId, requestBody)

        return when (response) {
            is Result2.Success -> {
                response.data
                // Callers get only success or failure. The response payload is dropped.
                Result2.Success(Unit)
            }

            is Result2.Error -> {
                response
            }
        }
    }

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

        val response = chatRepository.addEmoji(
            messageId = messageId,
            requestBody = PostEmoji(
                type = emoji.code,
            ),
        )

        // Return before touching local storage, so the stored counts change only after the server
        // accepts the reaction.
        if (response is Result2.Error) {
            return response
        }

        // A code that ReactionType cannot look up is still posted to the server, but the local
        // message and emoji rows stay as they were and the call reports success.
        val instantMessageEmojiType =
            ReactionType.lookup(emoji.code) ?: return Result2.Success(Unit)

        // Fails if the message is not stored locally, even though the server has already accepted
        // the reaction.
        val messageEntity = requireNotNull(
            messageDao.findMessageByKey(messageId),
        )
        val prevEntityExtra = messageEntity.extra
        val prevEntityEmoji = prevEntityExtra.emoji
        val prevInstantMessageEmojiMap = prevEntityEmoji
            .toMap()
            .toMutableMap()
        // Move the count from the previously selected emoji to the new one
        prevEntityEmoji.emojiType?.let { type ->
            val key = type.unicode
            // Taking one off the previous pick lets a change of emoji leave the total unchanged. A
            // key with no count here is written as 0 rather than going negative.
            prevInstantMessageEmojiMap[key] = prevInstantMessageEmojiMap[key]?.minus(1) ?: 0
        }
        instantMessageEmojiType
            .run {
                val key = unicode
                // A new key starts at 0 and becomes 1. For example, {A=3, B=1} with a switch from
                // A to B gives {A=2, B=2}.
                prevInstantMessageEmojiMap[key] = (prevInstantMessageEmojiMap[key] ?: 0).plus(1)
            }
        val nextEntityEmoji = MessageEntity.Extra.Emoji.fromCounts(
            emojiCode = instantMessageEmojiType,
            counts = prevInstantMessageEmojiMap,
        )
        val nextEntityExtra = prevEntityExtra.copy(emoji = nextEntityEmoji)
        val nextEntity = messageEntity.copy(extra = nextEntityExtra)
        messageDao.updateEntity(nextEntity)

        val existingEmoji = chatLocalSource.findEmoji(
            messageId = messageId,
            userId = ownerId,
        )
        // Each user has at most one emoji row per message, so a second reaction replaces the code
        // in that row instead of adding a new one.
        if (existingEmoji == null) {
            val timestamp = DateTimeProvider.localDateTime()
            val entity = EmojiEntity(
                createdAt = timestamp,
                updatedAt = timestamp,
                messageId = messageId,
                userId = ownerId,
                code = emoji.code,
            )
            chatLocalSource.insertEntity(entity = entity)
        } else {
            // An existing row stores the looked-up unicode, while a new row stores emoji.code as
            // sent, so the two paths can store different values.
            val entity = existingEmoji.copy(code = instantMessageEmojiType.unicode)
            chatLocalSource.updateEntity(entity = entity)
        }

        return Result2.Success(Unit)
    }

    override suspend fun syncGroupMessage(
        groupId: String,
        groupType: GroupType,
        chatId: String,
        messageId: String,
    ): Result2<MessageEntity?> {
        val ownerSession = requireNotNull(
            accountDao.getAccount(),
        ) {
            "missing current session entity (shouldn't happen)"
        }
        val response = fetchGroupMessage(groupId, messageId)
        if (response is Result2.Error) {
            return response
        }

        // Null data is treated as success with nothing to store, so no row is written.
        val message = (response as Result2.Success).data
            ?: return Result2.Success(null)

        val mappedEntity = mapMessageMapper.map(
            input = MessageToMessageEntityMapper.MessageMapInput(
                ownerId = ownerSession.userId,
                groupType = groupType,
                chatId = chatId,
                message = message,
                transceiverId = messageRemote.fetchUserProfile(groupId, message.userId),
                targetId = messageRemote.fetchUserProfile(groupId, message.targetIdOrDefault),
            ),
        )
        val listedMessageRowId = messageDao.insertOrUpdateEntity(entity = mappedEntity)
        // The mapped entity carries no row id until it is stored, so the caller gets a copy
        // carrying the id returned by the insert or update.
        return Result2.Success(mappedEntity.copy(rowId = listedMessageRowId))
    }

}
