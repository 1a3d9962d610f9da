/*
 * Turns a user received from the API into a UserEntity for local storage, merging it with any row
 * already stored for the same user id, which it looks up through the injected DAO. When such a row
 * exists it is copied and its fields are overwritten; otherwise a new entity is built.
 * Epoch-millisecond timestamps become local date-times in DateTimeProvider's time zone.
 */
package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.db.dao.GroupDao
import app.chat.entity.UserEntity
import app.util.DateTimeProvider
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class UserToUserEntityMapper(
    private val userDao: GroupDao
) {

    /**
     * Suspends on the DAO lookup. Both branches set role to an empty string, and deleteAt stays
     * null unless the incoming value is positive, so 0 or -1 means not deleted.
     */
    suspend fun map(from: From): UserEntity {
        val (user, options: From.Options) = from
        val save = userDao.getByUserId(user.id)
        return if (save != null) {
            // An empty username, nickname or phone (a null phone counts as empty) keeps the stored
            // value, while the avatar fields and socialAccount are overwritten exactly as
            // received. A null option keeps the stored flag: blocked=null over a stored true stays
            // true.
            save.copy(
                updateAt = Instant.fromEpochMilliseconds(user.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),
                createAt = Instant.fromEpochMilliseconds(user.createAt).toLocalDateTime(DateTimeProvider.timeZone()),
                userId = user.id,
                username = user.username.ifEmpty { save.username },
                nickname = user.nickname.ifEmpty { save.nickname },
                avatar = user.avatar,
                avatarThumbnail = user.avatarThumbnail,
                phone = (user.phone ?: "").ifEmpty { save.phone },
                role = "",
                blocked = options.blocked ?: save.blocked,
                befriend = options.befriend ?: save.befriend,
                socialAccount = user.socialAccount,
                deleteAt = if (user.deleteAt <= 0L) null else Instant.fromEpochMilliseconds(user.deleteAt)
                    .toLocalDateTime(DateTimeProvider.timeZone())
            )
        } else {
            // With no stored row, any option left unset defaults to false.
            val blocked = options.blocked ?: false
            val befriend = options.befriend ?: false
            UserEntity(
                updateAt = Instant.fromEpochMilliseconds(user.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),
                createAt = Instant.fromEpochMilliseconds(user.createAt).toLocalDateTime(DateTimeProvider.timeZone()),
                userId = user.id,
                username = user.username,
                nickname = user.nickname,
                avatar = user.avatar,
                avatarThumbnail = user.avatarThumbnail,
                phone = user.phone ?: "",
                role = "",
                blocked = blocked,
                befriend = befriend,
                socialAccount = user.socialAccount,
                deleteAt = if (user.deleteAt > 0) Instant.fromEpochMilliseconds(user.deleteAt)
                    .toLocalDateTime(DateTimeProvider.timeZone()) else null
            )
        }
    }

    data class From(
        val user: User,
        val options: Options = Options()
    ) {
        /**
         * A null flag means "not specified", which lets map tell a missing value apart from an
         * explicit false.
         */
        data class Options(val befriend: Boolean? = null, val blocked: Boolean? = null)
    }

}
