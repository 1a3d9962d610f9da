/*
 * Immutable record pairing a userId with a groupId, plus a display name, avatar URLs and nullable
 * leaveAt and deleteAt timestamps.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

data class TransceiverEntity(
  override val id: Long = 0L,
  val updateAt: LocalDateTime,
  val createAt: LocalDateTime,
  val userId: String,
  val groupId: String,
  val displayAvatar: String,
  val displayAvatarThumbnail: String,
  val displayName: String,
  val leaveAt: LocalDateTime?,
  val deleteAt: LocalDateTime?,
) : Identifiable
