package app.chat.entity

import p.b.j_2

/**
 * Id defaults to 0L; each row pairs one userId with one groupId.
 */
data class BlacklistEntity(
    override val id: Long = 0L,
    val updateAt: j_2,
    val createAt: j_2,
    val userId: String,
    val groupId: String
) : Identifiable
