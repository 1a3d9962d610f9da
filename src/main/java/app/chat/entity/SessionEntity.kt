package app.chat.entity

import kotlinx.datetime.LocalDateTime

/**
 * Description: 会话实体类
 */
data class SessionEntity(
  override val id: Long = 0L,
  val updateAt: LocalDateTime,
  val createAt: LocalDateTime,
  val userId: String,
  val phone: String,
  val accessToken: String,
  val refreshToken: String,
  val expiresIn: LocalDateTime,
  val tokenType: String,
  val balance: String?,
) : Identifiable
