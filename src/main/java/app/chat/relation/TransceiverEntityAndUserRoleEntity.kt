package app.chat.relation

import app.chat.entity.TransceiverEntity
import app.chat.entity.UserRoleEntity

/**
 * Pairs one transceiver with its user role; neither side is nullable.
 */
data class TransceiverEntityAndUserRoleEntity(
    val transceiverEntity: TransceiverEntity,
    val userRoleEntity: UserRoleEntity
)

/** The name the data layer and the use cases give the pair. */
typealias TransceiverUserRolePair = TransceiverEntityAndUserRoleEntity
