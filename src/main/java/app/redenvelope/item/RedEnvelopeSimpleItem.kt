/*
 * Holds one red envelope's id, type and group, its sender's nickname and avatar, and a
 * description.
 */
package app.redenvelope.item

import app.chat.entity.RedEnvelopeType

data class RedEnvelopeSimpleItem(
    val groupId: String,
    val senderNickname: String,
    val senderAvatar: String,
    val id: String,
    val type: RedEnvelopeType,
    val description: String
)
