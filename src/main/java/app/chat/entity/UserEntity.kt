/*
 * Immutable user record implementing Identifiable. A secondary constructor fills originalNickname
 * from nickname and sets personalized to false. resetOriginalNickname returns a copy whose
 * nickname is set back to originalNickname.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

/**
 * Description: 用户信息 entity
 */
data class UserEntity(
  override val id: Long,
  val updateAt: LocalDateTime,
  val createAt: LocalDateTime,
  val userId: String,
  val username: String,
  val nickname: String,
  val avatar: String,
  val avatarThumbnail: String,
  val phone: String,
  val role: String,
  val blocked: Boolean,
  val befriend: Boolean,
  val note: String?,
  val socialAccount: String,
  val deleteAt: LocalDateTime?,
  val originalNickname: String,
  val personalized: Boolean,
) : Identifiable {

  // originalNickname starts as the given nickname, not personalized
  constructor(
    id: Long = 0L,
    updateAt: LocalDateTime,
    createAt: LocalDateTime,
    userId: String,
    username: String,
    nickname: String,
    avatar: String,
    avatarThumbnail: String,
    phone: String,
    role: String,
    blocked: Boolean,
    befriend: Boolean,
    note: String? = null,
    socialAccount: String = "",
    deleteAt: LocalDateTime? = null,
  ) : this(
    id, updateAt, createAt, userId, username, nickname, avatar, avatarThumbnail, phone, role,
    blocked, befriend, note, socialAccount, deleteAt, nickname, false
  )

  /**
   * 恢复 originalNickname
   */
  fun resetOriginalNickname(): UserEntity {
    // Only a personalized entity changes. For example, with nickname "A" and originalNickname "B",
    // the result's nickname is "B".
    return if (personalized) {
      // copy keeps every other field, so personalized stays true in the result.
      copy(nickname = originalNickname)
    } else {
      // When not personalized, the same instance is returned rather than a copy.
      this
    }
  }
}
