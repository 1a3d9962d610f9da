/*
 * Builds or refreshes the TransceiverEntity that records a user's membership in a group. It looks
 * up any existing record by group id and user id. If one is found, it is copied with the user's
 * current nickname and avatars and new membership times. Otherwise a new record is created.
 * Timestamps arrive as epoch milliseconds, with -1 meaning "not given".
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class GroupIdAndUserEntityToTransceiverMapper constructor(
    private val transceiverDao: PersonalizedSettingDao
) {

    /**
     * The -1 defaults are sentinels that map treats as absent, not as real instants.
     */
    data class From(
        val groupId: String,
        val userEntity: UserEntity,
        val joinAt: Long = -1,
        val leaveAt: Long = -1,
        val deleteAt: Long = -1
    )

    suspend fun map(input: From): TransceiverEntity {
        val groupId = input.groupId
        val userEntity = input.userEntity
        val joinAt = input.joinAt
        val leaveAt = input.leaveAt
        val deleteAt = input.deleteAt

        /**
         * A single "now" is shared by updateAt and by the createAt fallback, so a new record gets
         * equal create and update times.
         */
        val thisTime = DateTimeProvider.localDateTime()
        val oldTransceiver =
            transceiverDao.findSetting(key = groupId, userId = userEntity.userId)


        /**
         * An existing record keeps its createAt unless joinAt is given. leaveAt and deleteAt are
         * always overwritten, so passing -1 clears a stored leave time.
         */
        oldTransceiver?.let {
            return it.copy(
                updateAt = thisTime,
                createAt = if (joinAt == -1L) it.createAt else Instant.fromEpochMilliseconds(joinAt).toLocalDateTime(DateTimeProvider.timeZone()), // from unix
                displayName = userEntity.nickname,
                displayAvatar = userEntity.avatar,
                displayAvatarThumbnail = userEntity.avatarThumbnail,
                leaveAt = leaveAt.let { if (leaveAt == -1L) null else Instant.fromEpochMilliseconds(leaveAt).toLocalDateTime(DateTimeProvider.timeZone()) }, // from unix
                deleteAt = deleteAt.takeIf { it > 0 }
                    ?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(DateTimeProvider.timeZone()) } // from unix
                )
        }

        /**
         * With no joinAt, a new membership is treated as starting now.
         */
        val transceiver = TransceiverEntity(
            updateAt = thisTime,
            createAt = if (joinAt == -1L) thisTime else Instant.fromEpochMilliseconds(joinAt).toLocalDateTime(DateTimeProvider.timeZone()), // from unix
            userId = userEntity.userId,
            groupId = groupId,
            displayName = userEntity.nickname,
            displayAvatar = userEntity.avatar,
            displayAvatarThumbnail = userEntity.avatarThumbnail,
            leaveAt = leaveAt.let { if (leaveAt == -1L) null else Instant.fromEpochMilliseconds(leaveAt).toLocalDateTime(DateTimeProvider.timeZone()) }, // from unix
            deleteAt = deleteAt.takeIf { it > 0 }?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(DateTimeProvider.timeZone()) } // from unix
        )
        return transceiver
    }
}
