/*
 * Records a code one user put on one message id, with timestamps; id defaults to 0.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

data class EmojiEntity(
    override val id: Long = 0L,
    val createAt: LocalDateTime,
    val updateAt: LocalDateTime,
    val messageId: String,
    val userId: String,
    val code: String
) : Identifiable
