/*
 * Immutable record pairing a userId with a groupId, with timestamps; id defaults to 0.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

data class BlacklistEntity(
    override val id: Long = 0L,
    val updateAt: LocalDateTime,
    val createAt: LocalDateTime,
    val userId: String,
    val groupId: String
) : Identifiable
