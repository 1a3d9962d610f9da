/*
 * Builds the GroupEntity to store for a server SimpleGroup, merging it with any row GroupDao2
 * already holds under the same group id. An existing row is returned as a copy with server fields
 * and non-null overrides applied. Otherwise a new entity is returned with empty message pointers
 * and no unread messages. Nothing is written back here.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.SimpleGroup
import app.pelbebex.core.data.db.dao.GroupDao2
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

/**
 * SimpleGroup 转 GroupEntity
 */
class SimpleGroupToGroupEntityMapper(
    private val groupDao: GroupDao2,
) {
    data class From(
        val simpleGroup: SimpleGroup,
        val options: Options
    ) {
        /**
         * A null field keeps the stored value for an existing group; for a new group it becomes an
         * empty string, or false for hidden.
         */
        data class Options(
            val title: String? = null,
            val avatar: String? = null,
            val avatarThumbnail: String? = null,
            val hidden: Boolean? = null,
        ) {
        }
    }

    suspend fun map(from: From): GroupEntity {
        val simpleGroup = from.simpleGroup
        val options = from.options
        // A null result means no stored group, which selects the create branch below.
        val groupFromDb = groupDao.groupWithGroupId(simpleGroup.id)
        if (groupFromDb != null) {
            // Only updateAt, muted, memberCount and the non-null overrides change; createAt,
            // type, unread count, draft and the other local fields stay as stored.
            val updateGroup = groupFromDb.copy(
                updateAt = Instant.fromEpochMilliseconds(simpleGroup.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),

                title = options.title ?: groupFromDb.title,
                avatar = options.avatar ?: groupFromDb.avatar,
                avatarThumbnail = options.avatarThumbnail ?: groupFromDb.avatarThumbnail,

                muted = simpleGroup.notify == 2,
                memberCount = simpleGroup.memberCount,
                hidden = options.hidden ?: groupFromDb.hidden,
            )
            return updateGroup
        }
        // createAt is the epoch start in the provider's time zone, not the server updateAt. muted
        // is true only when notify equals 2, so notify 1 gives false.
        return GroupEntity(
            createAt = Instant.fromEpochMilliseconds(0).toLocalDateTime(DateTimeProvider.timeZone()),
            updateAt = Instant.fromEpochMilliseconds(simpleGroup.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),

            groupId = simpleGroup.id,

            groupType = GroupType.fromCode(simpleGroup.type),

            title = options.title ?: "",
            avatar = options.avatar ?: "",
            avatarThumbnail = options.avatarThumbnail ?: "",
            wallpaper = "",
            latestMessageId = "",
            lastViewedMessageId = "",
            localProcessedStartMessageId = "",
            localProcessedEndMessageId = "",
            lastReadMessageId = "",

            muted = simpleGroup.notify == 2,
            unreadMessageCount = 0,
            memberCount = simpleGroup.memberCount,

            hidden = options.hidden ?: false,
        )
    }
}
