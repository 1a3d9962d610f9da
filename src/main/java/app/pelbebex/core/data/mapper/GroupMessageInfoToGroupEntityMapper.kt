/*
 * Builds an updated GroupEntity for a group that must already be stored, merging fields from a
 * From input into the stored row. map loads the row through GroupDao2 and fills each null option
 * with the stored value. It asks getLastMessageId, which looks the message up in MessageDao, which
 * latest message id to keep.
 */
package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.GroupMessageInfo
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.MessageDao
import app.chat.entity.GroupEntity

class GroupMessageInfoToGroupEntityMapper(
    private val groupDao: GroupDao2,
    private val messageDao: MessageDao
) {
    suspend fun map(input: From): GroupEntity {
        // Destructuring is positional, so reordering the properties of From would silently swap
        // these values.
        val (
            groupId,
            groupCreateAt,
            groupLastReadMessageId,
            groupMessageInfo,
            options
        ) = input
        // requireNotNull throws IllegalArgumentException when no row exists for groupId, so
        // callers must store the group first.
        val groupEntity = requireNotNull(groupDao.groupWithGroupId(groupId))
        val groupUpdateAt = groupCreateAt.ms2Sec()
        val title = options.title ?: groupEntity.title
        val avatar = options.avatar ?: groupEntity.avatar
        val avatarThumbnail = options.avatarThumbnail ?: groupEntity.avatarThumbnail
        val latestMessageId = getLastMessageId(groupMessageInfo.lastMessage.id, groupEntity)
        // An empty id from the server counts as absent and keeps the stored value.
        val lastViewedMessageId = groupMessageInfo.lastViewedMessageId.takeIf { it.isNotEmpty() }
            ?: groupEntity.lastViewedMessageId
        // A null deleteAt stays null and, through copy, replaces any stored deleteAt.
        val deleteAt = options.deleteAt?.ifGreaterThan(0) { it.ms2Sec() }
        // The unread count takes the larger side: stored 3 and server 5 gives 5, while stored 7
        // and server 2 keeps 7.
        return groupEntity.copy(
            createAt = groupUpdateAt,
            title = title,
            avatar = avatar,
            avatarThumbnail = avatarThumbnail,
            latestMessageId = latestMessageId,
            lastViewedMessageId = lastViewedMessageId,
            lastReadMessageId = groupLastReadMessageId,
            unreadMessageCount = groupEntity.unreadMessageCount.coerceAtLeast(groupMessageInfo.unread),
            deleteAt = deleteAt
        )
    }

    // Keeps the group's stored latest message id when the given message was deleted locally.
    suspend fun getLastMessageId(id: String, groupEntity: GroupEntity): String {
        val messageEntity = messageDao.findMessageByKey(id)
        // A message that is not found yields null, so the given id is used.
        return groupEntity.latestMessageId.takeIf { messageEntity?.localDeleted == true } ?: id
    }

    data class From(
        val groupId: String,
        val groupCreateAt: Long,
        val groupLastReadMessageId: String,
        val groupMessageInfo: GroupMessageInfo,
        val options: Options
    ) {
        data class Options(
            val title: String? = null,
            val avatar: String? = null,
            val avatarThumbnail: String? = null,
            val deleteAt: Long? = null,
        )
    }
}
