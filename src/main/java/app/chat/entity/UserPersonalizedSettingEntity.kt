/*
 * Pairs userId with memberUserId and a memberNickname; an id of 0 lets Room generate the key on
 * insert.
 */
package app.chat.entity

import androidx.room.PrimaryKey

data class UserPersonalizedSettingEntity(
    @PrimaryKey(autoGenerate = true)
    override val id: ID = 0,
    val createAt: TimeInstant,
    val updateAt: TimeInstant,
    val userId: UserId,
    val memberUserId: UserId,
    val memberNickname: String,
): Identifiable
