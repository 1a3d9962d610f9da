/*
 * Turns a server message into a MessageEntity for the local database. It first looks for a stored
 * row, and merges the server data into it when one is found; otherwise it builds a fresh entity.
 * map works out the shared values (content type, local timestamps, block list) and calls
 * buildContent for the type-specific extra. The private enum converters map server message and
 * red-envelope types onto the entity's types.
 */
package app.pelbebex.core.data.mapper

import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.Instant
import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.RedEnvelope
import app.pelbebex.core.data.db.dao.MessageDao
import app.chat.entity.GroupEventType
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.ReactionType
import app.chat.entity.RedEnvelopeType

class MessageToMessageEntityMapper(
    private val messageDao: MessageDao
) {
    /**
     * Inputs for one mapping. targetTransceiverId is stored only in system-event extras, and is -1
     * when not given. messageEntityId, when set, takes priority over the id-based lookups.
     */
    data class From(
        val sessionUserId: String,
        val groupType: GroupType,
        val lastReadMessageId: String,
        val message: Message,
        val transceiverId: Long,
        val targetTransceiverId: Long = -1,
        val messageEntityId: Long? = null
    )

    suspend fun map(input: From): MessageEntity {
        val sessionUserId = input.sessionUserId
        val groupType = input.groupType
        val lastReadMessageId = input.lastReadMessageId
        val message = input.message
        val transceiverId = input.transceiverId
        val targetTransceiverId = input.targetTransceiverId
        val messageEntityId = input.messageEntityId
        // Look up the stored message by row id, else by client id, else by server message id
        val existingMessageEntity = when {
            // When the chosen lookup returns null, map builds a new entity further down instead of
            // copying a stored one.
            messageEntityId != null ->
                messageDao.findMessageByRowId(messageEntityId)

            message.clientId.isNotEmpty() ->
                messageDao.findMessageByUuid(message.clientId)

            else -> messageDao.findMessageByKey(message.id)
        }

        /**
         * A null server type is treated as TEXT. Unrecognised non-null types become SYSTEM_EVENT
         * through toContentType's else branch.
         */
        val contentType = message.type?.toContentType() ?: MessageType.TEXT
        /**
         * Server times are epoch milliseconds, converted to local date-times in the
         * DateTimeProvider zone.
         */
        val createAt = Instant.fromEpochMilliseconds(message.createAt).toLocalDateTime(DateTimeProvider.timeZone())
        val updateAt = Instant.fromEpochMilliseconds(message.updateAt).toLocalDateTime(DateTimeProvider.timeZone())
        /**
         * A non-null server list wins, even if it is empty. A null list keeps the stored one, or
         * empty when there is no stored row.
         */
        val blockUserIds = message.blockedUserIds ?: existingMessageEntity?.blockUserIds ?: emptyList()
        val clientMessageId = message.clientId
        val messageId = message.id
        if (existingMessageEntity != null) {
            val extra = buildContent(
                message = message,
                messageType = contentType,
                targetTransceiverId = targetTransceiverId,
                extra = existingMessageEntity.extra
            )

            // Read is sticky: once a stored row is read it stays read. Otherwise the ids are
            // compared as strings, character by character, so "100" <= "99" is true.
            val read =
                existingMessageEntity.read || (messageId <= lastReadMessageId)
            // Group chats keep the stored flag. In single chats an empty block list also keeps it.
            // A non-empty list marks the message deleted unless it contains the session user, e.g.
            // ["u2"] with session "u1" gives true.
            val remoteDeleted = if (groupType != GroupType.Single) {
                    existingMessageEntity.remoteDeleted
            } else {
                if (blockUserIds.isEmpty()) existingMessageEntity.remoteDeleted else blockUserIds.contains(sessionUserId).not()
            }
            // Fields not listed here, such as groupId, transceiverId, readAt and localDeleted,
            // keep their stored values. Delivery state is reset to Sent, stamped with the
            // message's creation time.
            return existingMessageEntity.copy(
                updateAt = updateAt,
                createAt = createAt,
                clientMessageId = clientMessageId,
                messageId = messageId,
                messageType = contentType,
                content = message.text,
                extra = extra,
                read = read,
                notifiedState = MessageStatus.Sent,
                notifiedAt = createAt,
                remoteDeleted = remoteDeleted,
                quoteId = message.threadId.takeIf { it.isNotEmpty() },
                blockUserIds = blockUserIds
            )
        }

        /**
         * A new row has no stored extra, so an image message always gets a freshly built Image
         * extra.
         */
        val extra = buildContent(
            message = message,
            messageType = contentType,
            targetTransceiverId = targetTransceiverId,
            extra = null
        )

        val read = (messageId <= lastReadMessageId)
        /**
         * Same rule as the merge path, but with nothing stored to fall back on: a group message,
         * or an empty block list, gives false.
         */
        val remoteDeleted = if (groupType == GroupType.Single) {
            blockUserIds.isEmpty().not() && blockUserIds.contains(sessionUserId).not()
        } else {
            false
        }
        /**
         * A new entity starts with no read time and not deleted locally. An empty threadId becomes
         * a null quoteId.
         */
        return MessageEntity(
            updateAt = updateAt,
            createAt = createAt,
            clientMessageId = clientMessageId,
            messageId = messageId,
            groupId = message.groupId,
            transceiverId = transceiverId,
            messageType = contentType,
            content = message.text,
            extra = extra,
            read = read,
            readAt = null,
            notifiedState = MessageStatus.Sent,
            notifiedAt = createAt,
            remoteDeleted = remoteDeleted,
            localDeleted = false,
            quoteId = message.threadId.takeIf { it.isNotEmpty() },
            blockUserIds = blockUserIds
        )
    }

    /**
     * Only TEXT, IMAGE, RED_ENVELOPE and RECOMMEND keep their own content type. Every group,
     * member, unsend and pin type, and any other type, collapses to SYSTEM_EVENT; toEventType then
     * tells those apart.
     */
    private fun Message.MessageType.toContentType(): MessageType = when (this) {
        Message.MessageType.TEXT -> MessageType.TEXT
        Message.MessageType.IMAGE -> MessageType.IMAGE
        Message.MessageType.RED_ENVELOPE -> MessageType.RED_ENVELOPE
        Message.MessageType.RECOMMEND -> MessageType.RECOMMEND
        Message.MessageType.GROUP_CREATE -> MessageType.SYSTEM_EVENT
        Message.MessageType.GROUP_DISPLAY_NAME -> MessageType.SYSTEM_EVENT
        Message.MessageType.GROUP_ICON -> MessageType.SYSTEM_EVENT
        Message.MessageType.INVITE_MEMBER -> MessageType.SYSTEM_EVENT
        Message.MessageType.REMOVE_MEMBER -> MessageType.SYSTEM_EVENT
        Message.MessageType.MEMBER_JOIN -> MessageType.SYSTEM_EVENT
        Message.MessageType.MEMBER_LEFT -> MessageType.SYSTEM_EVENT
        Message.MessageType.MESSAGE_UNSEND -> MessageType.SYSTEM_EVENT
        Message.MessageType.MESSAGE_PIN -> MessageType.SYSTEM_EVENT
        else -> MessageType.SYSTEM_EVENT
    }

    /**
     * Gives the specific event for system-event types; content types and unlisted types yield
     * UNKNOWN. A pin is recorded as ANNOUNCEMENT_ADDED.
     */
    private fun Message.MessageType.toEventType(): GroupEventType = when (this) {
        Message.MessageType.TEXT -> GroupEventType.UNKNOWN
        Message.MessageType.IMAGE -> GroupEventType.UNKNOWN
        Message.MessageType.RED_ENVELOPE -> GroupEventType.UNKNOWN
        Message.MessageType.RECOMMEND -> GroupEventType.UNKNOWN
        Message.MessageType.GROUP_CREATE -> GroupEventType.GROUP_CREATED
        Message.MessageType.GROUP_DISPLAY_NAME -> GroupEventType.GROUP_DISPLAY_NAME_CHANGED
        Message.MessageType.GROUP_ICON -> GroupEventType.GROUP_ICON_CHANGED
        Message.MessageType.INVITE_MEMBER -> GroupEventType.GROUP_INVITED_MEMBER
        Message.MessageType.REMOVE_MEMBER -> GroupEventType.GROUP_KICKED_OUT_MEMBER
        Message.MessageType.MEMBER_JOIN -> GroupEventType.GROUP_MEMBER_JOINED
        Message.MessageType.MEMBER_LEFT -> GroupEventType.GROUP_MEMBER_LEFT
        Message.MessageType.MESSAGE_UNSEND -> GroupEventType.MESSAGE_UNSEND
        Message.MessageType.MESSAGE_PIN -> GroupEventType.ANNOUNCEMENT_ADDED
        else -> GroupEventType.UNKNOWN
    }

    /**
     * Builds the extra payload for the content type. Emoji counts are included in every branch,
     * except when a stored image extra is reused as-is. extra is the stored row's payload and is
     * consulted only for images.
     */
    private fun buildContent(
        message: Message,
        messageType: MessageType,
        targetTransceiverId: Long,
        extra: MessageEntity.Extra? = null
    ): MessageEntity.Extra {
        // Entries with a null emoji, or a count that is null or not above zero, are dropped. For a
        // repeated emoji code the last count wins, e.g. counts 2 then 3 give 3. Only the five
        // known reactions are read; others are ignored, and missing ones count as 0.
        val emojiStats = message.emojis.orEmpty()
            .filter { it.emoji != null && (it.number ?: 0) > 0 }
            .associate { it.emoji!!.code to it.number!! }
            .let { stats ->
                MessageEntity.Extra.Emoji(
                    redHeart = stats.getOrDefault(ReactionType.RED_HEART.unicode, 0),
                    thumbsUp = stats.getOrDefault(ReactionType.THUMBS_UP.unicode, 0),
                    grinningSquintingFace = stats.getOrDefault(
                        ReactionType.GRINNING_SQUINTING_FACE.unicode,
                        0
                    ),
                    cryingFace = stats.getOrDefault(ReactionType.CRYING_FACE.unicode, 0),
                    astonishedFace = stats.getOrDefault(ReactionType.ASTONISHED_FACE.unicode, 0)
                )
            }

        return when (messageType) {
            // eventType falls back to UNKNOWN when the server type is null. targetMessageId comes
            // from message.targetIdOrEmpty.
            MessageType.SYSTEM_EVENT -> MessageEntity.Extra(
                emoji = emojiStats,
                systemEvent = MessageEntity.Extra.SystemEvent(
                    eventType = message.type?.toEventType() ?: GroupEventType.UNKNOWN,
                    targetTransceiverId = targetTransceiverId,
                    targetMessageId = message.targetIdOrEmpty
                )
            )

            MessageType.IMAGE -> {
                // With no file id there is no image to describe, so the extra carries only the
                // emoji counts.
                val fileId = message.fileIds.firstOrNull() ?: return MessageEntity.Extra(emoji = emojiStats)
                // When the stored image url equals the first file id, the stored extra is returned
                // unchanged, including its old emoji counts.
                if (extra != null && extra.image.url == fileId) return extra

                // Only the first file is used. Empty url or thumbnail strings are stored as null.
                val file = message.files.firstOrNull()
                MessageEntity.Extra(
                    image = MessageEntity.Extra.Image(
                        id = fileId,
                        url = file?.url?.takeIf { it.isNotEmpty() },
                        thumbnailUrl = file?.thumbUrl?.takeIf { it.isNotEmpty() }
                    ),
                    emoji = emojiStats
                )
            }

            // Copies the server template field by field into the entity's recommend structure.
            MessageType.RECOMMEND -> MessageEntity.Extra(
                emoji = emojiStats,
                recommend = MessageEntity.Extra.Recommend(
                    name = message.template.game,
                    frequency = message.template.frequency,
                    periodNumber = message.template.number,
                    betType = message.template.betType,
                    option = MessageEntity.Extra.Recommend.Option(
                        text = message.template.option.text,
                        color = message.template.option.color
                    ),
                    description = message.template.description,
                    action = MessageEntity.Extra.Recommend.Action(
                        icon = message.template.action.icon,
                        label = message.template.action.label,
                        url = message.template.action.url
                    )
                )
            )

            // A null envelope type defaults to RED_ENVELOPE. Start and end are epoch milliseconds,
            // converted like the message timestamps.
            MessageType.RED_ENVELOPE -> MessageEntity.Extra(
                emoji = emojiStats,
                redEnvelope = MessageEntity.Extra.RedEnvelope(
                    id = message.redEnvelopeContent.id,
                    type = message.redEnvelopeContent.type
                        ?.toRedEnvelopeType() ?: RedEnvelopeType.RED_ENVELOPE,
                    description = message.redEnvelopeContent.description,
                    startAt = Instant.fromEpochMilliseconds(message.redEnvelopeContent.startAt).toLocalDateTime(DateTimeProvider.timeZone()),
                    endAt = Instant.fromEpochMilliseconds(message.redEnvelopeContent.endAt).toLocalDateTime(DateTimeProvider.timeZone())
                )
            )

            else -> {
                // TEXT, and any other type without its own branch, carries only emoji counts.
                MessageEntity.Extra(emoji = emojiStats)
            }
        }
    }

    /**
     * The when has no else, so adding a server envelope type will not compile until it is mapped
     * here.
     */
    private fun RedEnvelope.RedEnvelopeType.toRedEnvelopeType(): RedEnvelopeType = when (this) {
        RedEnvelope.RedEnvelopeType.RED_ENVELOPE -> RedEnvelopeType.RED_ENVELOPE
        RedEnvelope.RedEnvelopeType.LUCKY_RED_ENVELOPE -> RedEnvelopeType.LUCKY_RED_ENVELOPE
        RedEnvelope.RedEnvelopeType.MINE_RED_ENVELOPE -> RedEnvelopeType.MINE_RED_ENVELOPE
    }
}
