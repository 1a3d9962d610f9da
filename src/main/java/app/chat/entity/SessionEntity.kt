package app.chat.entity

import p.b.j_2

/**
 * Description: 会话实体类
 */
data class SessionEntity(
  override val id: Long = 0L,
  val updateAt: j_2,
  val createAt: j_2,
  val userId: String,
  val phone: String,
  val accessToken: String,
  val refreshToken: String,
  val expiresIn: j_2,
  val tokenType: String,
  val balance: String?,
) : Identifiable
