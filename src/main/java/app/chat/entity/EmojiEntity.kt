package app.chat.entity

import p.b.j_2

/**
 * Id defaults to 0L; code is stored as a plain string.
 */
data class EmojiEntity(
    override val id: Long = 0L,
    val createAt: j_2,
    val updateAt: j_2,
    val messageId: String,
    val userId: String,
    val code: String
) : Identifiable
