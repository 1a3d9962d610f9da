/*
 * Builds the BlacklistEntity for a user in a group, reusing the row BlacklistDao holds for that
 * pair if there is one.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.db.dao.BlacklistDao
import app.chat.entity.BlacklistEntity

class UserToBlacklistEntityMapper(
    private val blacklistDao: BlacklistDao,
) {
    data class From(
        val groupId: String,
        val user: User,
    )

    suspend fun map(from: From): BlacklistEntity {
        val userId = from.user.id
        val groupId = from.groupId

        /**
         * The time is read once, so a new row's createAt and updateAt are identical.
         */
        val time = DateTimeProvider.localDateTime()

        /**
         * An existing row keeps its createAt and only gets updateAt set to now.
         */
        val existed = blacklistDao.getByGroupAndUser(
            groupId = groupId,
            userId = userId,
        )?.copy(
            updateAt = time
        )

        return existed ?: BlacklistEntity(
            createAt = time,
            updateAt = time,
            userId = userId,
            groupId = groupId,
        )
    }
}
