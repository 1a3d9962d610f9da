/*
 * Turns a server Group into a GroupEntity, either by updating the row GroupDao2 already holds for
 * that id or by building a new one. A null option keeps the stored value on update and falls back
 * to empty text or false on creation. Fields not set from the input, such as the latest message id
 * and the unread count, stay unchanged on update and start empty or zero on creation.
 */
package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.db.dao.GroupDao2
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType

class GroupToGroupEntityMapper(private val groupDao: GroupDao2) {

    suspend fun map(input: From): GroupEntity {
        val (
            group,
            options,
        ) = input

        // Positional destructuring means these names must follow the property order of Options.
        val (
            title,
            avatar,
            avatarThumbnail,
            hidden,
            deleteAt
        ) = options

        val groupEntity = groupDao.groupWithGroupId(group.id)
        val groupCreateAt = group.createAt.ms2Sec()
        val groupUpdateAt = group.updateAt.ms2Sec()
        // muted is true only when notify equals 2, and any other code unmutes the group. wallpaper
        // is reset to empty in both branches.
        return if (groupEntity != null) {
            groupEntity.copy(
                updateAt = groupUpdateAt,
                createAt = groupCreateAt,
                title = title ?: groupEntity.title,
                avatar = avatar ?: groupEntity.avatar,
                avatarThumbnail = avatarThumbnail ?: groupEntity.avatarThumbnail,
                wallpaper = "",
                lastReadMessageId = group.lastReadMessageId,
                muted = group.notify == 2,
                memberCount = group.memberCount,
                hidden = hidden ?: groupEntity.hidden,
            )
        } else {
            // A new row gets id 0, and originalTitle starts equal to title.
            GroupEntity(
                updateAt = groupUpdateAt,
                createAt = groupCreateAt,
                groupId = group.id,
                groupType = GroupType.fromCode(group.type),
                title = title ?: "",
                avatar = avatar ?: "",
                avatarThumbnail = avatarThumbnail ?: "",
                wallpaper = "",
                latestMessageId = "",
                lastViewedMessageId = "",
                localProcessedStartMessageId = "",
                localProcessedEndMessageId = "",
                lastReadMessageId = group.lastReadMessageId,
                muted = group.notify == 2,
                unreadMessageCount = 0,
                memberCount = group.memberCount,
                deleteAt = deleteAt.ifGreaterThan(0) { it.ms2Sec() },
                hidden = hidden ?: false,
                id = 0,
                draftMessage = "",
                localDeleteTimestamp = null,
                unopenedRedEnvelopeCount = 0,
                firstUnopenedRedEnvelopeMessageId = "",
                originalTitle = title ?: "",
                personalized = false
            )
        }
    }

    data class From(
        val group: Group,
        val options: Options
    ) {
        /**
         * deleteAt defaults to -1 and is read only when a new row is created; the update branch
         * keeps the stored deleteAt.
         */
        data class Options(
            val title: String? = null,
            val avatar: String? = null,
            val avatarThumbnail: String? = null,
            val hidden: Boolean? = null,
            val deleteAt: Long = -1L
        )
    }
}
