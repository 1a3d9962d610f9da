package app.chat.entity

import p.b.j_2

/**
 * Each row ties one userId to one groupId; leaveAt and deleteAt stay null while that membership is
 * active.
 */
data class TransceiverEntity(
  override val id: Long = 0L,
  val updateAt: j_2,
  val createAt: j_2,
  val userId: String,
  val groupId: String,
  val displayAvatar: String,
  val displayAvatarThumbnail: String,
  val displayName: String,
  val leaveAt: j_2?,
  val deleteAt: j_2?,
) : Identifiable
