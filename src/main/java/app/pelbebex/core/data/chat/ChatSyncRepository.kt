/*
 * Declares the contract for syncing a group's messages for a user and for post-processing a
 * message after it is inserted.
 */
package app.pelbebex.core.data.chat

import app.chat.entity.MessageEntity
import app.chat.entity.UserEntity

interface ChatSyncRepository {
    suspend fun syncTransceiver(groupId: String, user: UserEntity, fromId: Long = -1L, toId: Long = -1L, count: Long = -1L) : Long
    suspend fun processOnReceivedMessageAfterInsert(message: MessageEntity, notify: Boolean = false)
    /**
     * Each field defaults to null, so an instance can carry only the settings a caller sets.
     */
    data class GroupOptions(
        val title: String? = null,
        val muted: Boolean? = null,
        val avatar: String? = null,
        val hidden: Boolean? = null
    )
}
