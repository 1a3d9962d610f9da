package app.pelbebex.core.data.chat

import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.SimpleGroup
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.entity.GroupInfoEntity
import app.pelbebex.core.data.notification.ChatNotificationManager
import app.pelbebex.core.data.websocket.ChatWebSocket
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupLeftResult
import app.result.Result2 as Resource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Chat repository that keeps the local group table in step with group events from the chat socket.
 */
class DefaultChatRepository(
    private val groupDao: GroupDao,
    private val notificationManager: ChatNotificationManager,
    private val webSocket: ChatWebSocket,
) {

    /** Removes a deleted group locally and emits its id. */
    fun observeGroupDelete(): Flow<Resource.Success<String>> =
        webSocket.groupDeleteMessages.map { message: Message ->
            val groupId = message.groupId
            // The delete event is applied only to a group stored locally. The id is still emitted
            // when no row exists, so collectors see every delete.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.delete(group)
                notificationManager.cancelNotification(groupId)
            }
            Resource.Success(groupId)
        }

    /** Stores a changed group display name locally. */
    fun observeGroupDisplayName(): Flow<Resource.Success<Unit>> =
        webSocket.groupDisplayNameResults.map { result: GroupDisplayNameResult ->
            val (groupId, displayName) = result.data
            // Events for groups not stored locally are dropped, and the flow still emits Success.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.update(group.copy(displayName = displayName))
            }
            Resource.Success(Unit)
        }

    /** Stores a changed group icon locally. */
    fun observeGroupIcon(): Flow<Resource.Success<Unit>> =
        webSocket.groupIconResults.map { result: GroupIconResult ->
            val (groupId, operatorId, icon) = result.data
            // operatorId is not used here; only the icon is copied onto the stored group.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.update(group.copy(icon = icon))
            }
            Resource.Success(Unit)
        }

    /** Removes a group the user has left and emits its id. */
    fun observeGroupLeft(): Flow<Resource.Success<String>> =
        webSocket.groupLeftResults.map { result: GroupLeftResult ->
            val groupId = result.data.groupId
            // Like a delete, an unknown group id still yields Success with that id. The row and
            // its notification are removed only when the group exists.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.delete(group)
                notificationManager.cancelNotification(groupId)
            }
            Resource.Success(groupId)
        }

    /** Saves every group concurrently and updates the sync info of the groups that changed. */
    suspend fun syncGroupsV2(groups: List<SimpleGroup>) {
        // coroutineScope ties the async jobs to this call, so the function never returns while a
        // save is still running. An empty list returns at once.
        coroutineScope {
            var delayIndex = 0
            val jobs = groups.map { group ->
                async {
                    val (info, changed) = saveGroup(group)
                    if (!changed) return@async
                    // Stagger the follow-up work by 50 ms per changed group.
                    delay(delayIndex++ * 50L)
                    updateGroupSyncInfo(group.id, info)
                }
            }
            // Awaiting every job keeps syncGroupsV2 suspended until all saves and sync updates
            // finish, and rethrows the first failure. coroutineScope then cancels the remaining
            // jobs.
            for (job in jobs) {
                job.await()
            }
        }
    }

    /** Saves [group] locally; returns the stored info and whether it changed. */
    private suspend fun saveGroup(
        group: SimpleGroup,
        previous: GroupInfoEntity? = null,
    ): Pair<GroupInfoEntity, Boolean> =
        groupDao.saveGroup(group, previous)

    suspend fun updateGroupSyncInfo(groupId: String, info: GroupInfoEntity) {
        groupDao.updateSyncInfo(groupId, info)
    }
}
