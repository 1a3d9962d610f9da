/*
 * Turns a server Message into a GroupAnnouncementEntity, reusing the announcement already stored
 * for the same group and message id when the DAO returns one. The message body is converted by
 * MessageToMessageEntityMapper, and its pin time supplies both timestamps.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.chat.entity.GroupAnnouncementEntity
import app.chat.entity.GroupType
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class MessageToGroupAnnouncementEntityMapper(
    private val groupAnnouncementDao: GroupAnnouncementDao,
    private val messageToMessageEntityMapper: MessageToMessageEntityMapper
) {
    data class From(
        val sessionUserId: String,
        val groupType: GroupType,
        val announcement: Message,
        val transceiverId: Long,
        val targetTransceiverId: Long = -1,
        val option: Option = Option()
    ) {
        /**
         * A null hidden means no choice was given: an existing announcement keeps its stored flag,
         * and a new one gets false.
         */
        data class Option(
            val hidden: Boolean? = null
        )
    }

    suspend fun map(from: From): GroupAnnouncementEntity {
        val (sessionUserId, groupType, announcement, transceiverId, targetTransceiverId, option) = from
        val hidden = option.hidden

        // This lookup runs before building the result, so a re-pinned message updates the stored
        // row instead of creating a second entity.
        val existingGroupAnnouncement = groupAnnouncementDao.findGroup(announcement.groupId, announcement.id)
        val annoucement = messageToMessageEntityMapper.map(MessageToMessageEntityMapper.From(sessionUserId, groupType, "", announcement, transceiverId, targetTransceiverId))

        // Messages without a pin time fall back to the current time
        val pinAtTimeStamp = Instant.fromEpochMilliseconds(announcement.pinAt ?: DateTimeProvider.now().toEpochMilliseconds())
            .toLocalDateTime(DateTimeProvider.timeZone())

        // Copying keeps every other stored field, but createAt is overwritten with the pin time,
        // so an earlier creation time is lost.
        return if (existingGroupAnnouncement != null) {
            existingGroupAnnouncement.copy(
                updateAt = pinAtTimeStamp,
                createAt = pinAtTimeStamp,
                announcement = annoucement,
                hidden = hidden ?: existingGroupAnnouncement.hidden
            )
        } else {
            GroupAnnouncementEntity(
                createAt = pinAtTimeStamp,
                updateAt = pinAtTimeStamp,
                announcement = annoucement,
                hidden = hidden ?: false
            )
        }
    }
}
