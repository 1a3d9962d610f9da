/*
 * Upserts the given users and group blacklist entries, then deletes the local blacklist entries
 * whose userId is in userIds; an empty userIds deletes nothing.
 */
package app.pelbebex.core.data.chat

import app.chat.entity.BlacklistEntity
import app.chat.entity.UserEntity

suspend fun DefaultChatRepository.syncGroupBlacklistCoroutine(
    users: List<UserEntity>,
    groupBlacklists: List<BlacklistEntity>,
    localGroupBlacklists: List<BlacklistEntity>,
    userIds: Set<String>
) {
    userDao.insertOrUpdateEntities(users)
    groupBlacklistDao.insertOrUpdateEntities(groupBlacklists)

    groupBlacklistDao.deleteAll(
        localGroupBlacklists
            .filter { entity -> userIds.contains(entity.userId) }
    )
}
