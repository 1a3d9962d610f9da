package app.chat.entity

import p.b.j_2

/**
 * Holds a full MessageEntity rather than its id; hidden flags whether it shows.
 */
data class GroupAnnouncementEntity(
    override val id: Long = 0L,
    val updateAt: j_2,
    val createAt: j_2,
    val announcement: MessageEntity,
    val hidden: Boolean
) : Identifiable
