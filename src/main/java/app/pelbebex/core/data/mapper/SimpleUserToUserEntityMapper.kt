/*
 * Builds the UserEntity to store for a server SimpleUser, merging it with the row UserDao already
 * holds for that user id. An existing user gets a copy with server profile fields, the server
 * updateAt, and any blocked or befriend flag set in Options. A new user gets an entity with empty
 * role, note and phone. Nothing is saved here.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.SimpleUser
import app.pelbebex.core.data.db.dao.UserDao
import app.chat.entity.UserEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class SimpleUserToUserEntityMapper(
    private val userDao: UserDao,
) {
    data class From(
        val simpleUser: SimpleUser,
        val options: Options
    ) {
        /**
         * A null flag becomes false for a new user and keeps the stored value for an existing one.
         */
        data class Options(
            val befriend: Boolean? = null,
            val blocked: Boolean? = null,
        )
    }

    /**
     * Both branches read the server updateAt in milliseconds and convert it with
     * DateTimeProvider's time zone.
     */
    suspend fun map(from: From): UserEntity {
        val simpleUser = from.simpleUser
        val options = from.options
        val userFromDb = userDao.getByUserId(simpleUser.id)
        if (userFromDb != null) {
            // Profile fields always come from the server; note, phone and createAt
            // keep their stored values.
            val updateUser = userFromDb.copy(
                updateAt = Instant.fromEpochMilliseconds(simpleUser.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),

                userId = simpleUser.id,
                username = simpleUser.username,
                nickname = simpleUser.nickname,
                avatar = simpleUser.avatar,
                avatarThumbnail = simpleUser.avatarThumbnail,

                blocked = options.blocked ?: userFromDb.blocked,
                befriend = options.befriend ?: userFromDb.befriend,
            )
            return updateUser
        }
        // A new user's createAt equals updateAt because both come from the same server timestamp.
        // role is empty here, and on update it is left as stored.
        val user = UserEntity(
            createAt = Instant.fromEpochMilliseconds(simpleUser.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),
            updateAt = Instant.fromEpochMilliseconds(simpleUser.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),

            userId = simpleUser.id,
            username = simpleUser.username,
            nickname = simpleUser.nickname,
            avatar = simpleUser.avatar,
            avatarThumbnail = simpleUser.avatarThumbnail,
            role = "",
            note = "",

            blocked = options.blocked ?: false,
            befriend = options.befriend ?: false,
            phone = "",
        )
        return user
    }
}
