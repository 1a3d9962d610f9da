/*
 * Turns a chat message carrying a red envelope into the compact item, combining envelope fields
 * from the message extra with the sender's display name and avatar, which are looked up by
 * transceiver id.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper

import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.chat.entity.MessageEntity
import app.chat.entity.RedEnvelopeType
import app.redenvelope.item.RedEnvelopeSimpleItem

class RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper(
    private val transceiverDao: PersonalizedSettingDao
) {
    suspend fun map(from: MessageEntity): RedEnvelopeSimpleItem {
        // A missing setting leaves nickname and avatar as empty strings rather than failing the
        // mapping.
        val transceiver = transceiverDao.getSettingById(from.transceiverId)
        // Falls back to the message content when the envelope has no description
        val description = from.extra.redEnvelope.description.ifEmpty {
            from.content
        }
        // An envelope with no type is treated as RED_ENVELOPE.
        return RedEnvelopeSimpleItem(
            groupId = from.groupId,
            senderNickname = transceiver?.displayName.orEmpty(),
            senderAvatar = transceiver?.displayAvatarThumbnail.orEmpty(),
            id = from.extra.redEnvelope.id,
            type = from.extra.redEnvelope.type ?: RedEnvelopeType.RED_ENVELOPE,
            description = description
        )
    }
}
