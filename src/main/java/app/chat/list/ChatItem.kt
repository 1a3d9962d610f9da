package app.chat.list

import kotlinx.datetime.LocalDateTime

/**
 * Chat item
 */
data class ChatItem(
    val id: String,
    val photoUrl: String,
    val lastMessage: String,
    val title: String,
    val time: LocalDateTime,
    val isMute: Boolean,
    val memberCount: Int,
    val unreadMessageCount: Int,
    val isGroup: Boolean,
    val draftMessage: String,
    val hasFailure: Boolean,
    val writtenOff: Boolean
)
