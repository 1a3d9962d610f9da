/*
 * Wraps a whole MessageEntity as an announcement, adding a hidden flag and timestamps.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

data class GroupAnnouncementEntity(
    override val id: Long = 0L,
    val updateAt: LocalDateTime,
    val createAt: LocalDateTime,
    val announcement: MessageEntity,
    val hidden: Boolean
) : Identifiable
