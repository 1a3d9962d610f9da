/*
 * Links a userId to a groupId through a UserAuth that holds a role name and a flag for each
 * permission name.
 */
package app.chat.entity

import androidx.annotation.Keep
import androidx.room.PrimaryKey

/**
 * @property id 实体Id，自增，主键
 */
data class UserRoleEntity(
    @PrimaryKey(autoGenerate = true)
    override val id: ID = 0,
    val updateAt: TimeInstant,
    val createAt: TimeInstant,
    val userId: UserId,
    val groupId: GroupId,
    val userAuth: UserAuth,
): Identifiable {

    @Keep
    data class UserAuth(
        val role: String,
        val permissions: Map<String, Boolean>,
    )
}
