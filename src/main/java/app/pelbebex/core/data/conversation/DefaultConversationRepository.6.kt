package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.api.dto.request.PostViewGroupMessages
import app.cache.UserProfileCache
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.entity.MessageWithTransceiver
import app.chat.entity.ReactionType
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.result.Result2

class DefaultConversationRepository(
    private val messageRemote: UserProfileCache,
    private val transactionRunner: RoomTransactionRunner,
    private val groupDao: GroupDao,
    private val messageDao: MessageDao,
    private val messageFtsDao: MessageFtsDao,
    private val sessionDao: AccountDao,
    private val groupAnnouncementDao: GroupAnnouncementDao,
    private val emojiDao: ChatLocalSource,
    private val messageSender: MessageToMessageEntityMapper,
    private val groupAnnouncementMapper: MessageToGroupAnnouncementEntityMapper,
    private val emojiInfoToEmojiEntity: EmojiInfoToEmojiEntityMapper,
) : ConversationRepository {

    /**
     * Fetches the message's emoji list from the server, then makes the local emoji rows match it:
     * stored rows for users the server no longer reports are deleted, and the rest are upserted.
     * Profiles are synced first so each emoji row has a user profile to show.
     */
    override suspend fun syncMessageEmoji(
        groupId: String, messageId: String
    ): Result2<Unit> =
        chatRepository.getMessageEmojis(messageId).map {
            // Entries with a null emoji are dropped, so a user who appears only with a null emoji
            // counts as removed and loses their stored row.
            val emojis = it.data!!.pages.filter {
                it.emoji != null
            }
            // As a set, a user listed twice is synced and compared once. Those duplicates are
            // still passed to the upsert.
            val userIds = emojis.map {
                it.userId
            }.toSet()
            // A failure in the profile sync or in any DAO call becomes Result2.Error instead of
            // escaping the coroutine.
            try {
                messageRemote.syncUserProfiles(groupId, userIds.toList())
                val rawEntities = emojis.map {
                    emojiInfoToEmojiEntity.map(it)
                }
                val oldEntities = emojiDao.getEmojis(messageId).map {
                    it.userId
                }
                // users whose stored emoji is no longer reported by the server
                val removedEntities = oldEntities.toSet() - userIds
                if (removedEntities.isNotEmpty()) {
                    // Runs before the upsert, and only when something was removed, which saves an
                    // empty delete call.
                    emojiDao.deleteEmojis(messageId, removedEntities.toList())
                }
                emojiDao.insertOrUpdateEntities(rawEntities)
            } catch (e: Exception) {
                Result2.Error(e)
            }
        }

    override suspend fun syncViewGroupMessages(
        groupId: String, messageId: String
    ): Result2<Unit> {
        return downloader.viewGroupMessages(
            groupId = groupId, viewGroup = PostViewGroupMessages(messageId = messageId)
        ).map {
            // If the group is not stored locally, the whole call returns an error even though the
            // server has already recorded the view.
            groupDao.groupWithGroupId(groupId)?.let {
                groupDao.updateEntity(it.copy(lastViewedMessageId = messageId))
            } ?: return Result2.Error(IllegalStateException("viewed messages of group but that is not exist ?!"))
        }
    }

    override suspend fun unsendGroupMessage(messageId: String): Result2<Unit> =
        chatRepository.deleteMessage(messageId).map { }

    override suspend fun unsetMessageEmoji(groupId: String): Result2<Unit> {
        // Read before the remote call, so a missing account throws without anything reaching the
        // server.
        val userId = sessionDao.getAccount()?.userId
            ?: throw IllegalArgumentException("missing current session entity (shouldn't happen)")
        return chatRepository.removeEmoji(groupId).map {
            val message: MessageWithTransceiver =
                requireNotNull(messageDao.findMessageByKey(groupId))
            var messageEmoji = message.content.emoji
            // Only the count of the current user's reaction drops by one. For example, redHeart 3
            // becomes 2 and unicodeReaction is cleared.
            when (messageEmoji.unicodeReaction) {
                ReactionType.THUMBS_UP -> {
                    messageEmoji = messageEmoji.copy(
                        unicodeReaction = null, thumbsUp = messageEmoji.thumbsUp - 1
                    )
                }
                ReactionType.GRINNING_SQUINTING_FACE -> {
                    messageEmoji = messageEmoji.copy(
                        unicodeReaction = null,
                        grinningSquintingFace = messageEmoji.grinningSquintingFace - 1
                    )
                }
                ReactionType.RED_HEART -> {
                    messageEmoji = messageEmoji.copy(
                        unicodeReaction = null, redHeart = messageEmoji.redHeart - 1
                    )
                }
                ReactionType.CRYING_FACE -> {
                    messageEmoji = messageEmoji.copy(
                        unicodeReaction = null, cryingFace = messageEmoji.cryingFace - 1
                    )
                }
                ReactionType.ASTONISHED_FACE -> {
                    messageEmoji = messageEmoji.copy(
                        unicodeReaction = null, astonishedFace = messageEmoji.astonishedFace - 1
                    )
                }

                // no reaction of the current user: nothing to update locally
                null -> return@map
            }
            // The counts, the emojiFrom reset and the deletion of this user's emoji row are
            // written in one transaction, so the message is never left with counts that disagree
            // with the emoji table.
            transactionRunner.runInTransaction {
                message.content.copy(
                    emoji = messageEmoji, emojiFrom = null
                ).let {
                    // modifiedAt is bumped by one, for example from 41 to 42, so readers watching
                    // that field see a change even when the content row looks the same.
                    messageDao.updateEntity(message.base.copy(modifiedAt = message.base.modifiedAt + 1))
                    messageDao.updateEntity(it)
                    emojiDao.deleteEmojis(groupId, listOf(userId))
                }
            }
        }
    }

    suspend fun markMessagesRead(groupId: String, messageId: String) {
        messageDao.updateMessageText(groupId, messageId, true)
    }
}
