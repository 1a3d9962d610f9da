package app.pelbebex.core.data.db.model

import app.chat.entity.GroupEntity
import app.chat.entity.TransceiverEntity

/**
 * Pairs a transceiver row with the group it belongs to, so both can be read together.
 */
data class TransceiverWithGroupEntity(
    val transceiver: TransceiverEntity,
    val group: GroupEntity
)
