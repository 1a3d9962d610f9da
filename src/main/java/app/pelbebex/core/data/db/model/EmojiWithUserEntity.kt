package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.EmojiEntity
import app.chat.entity.UserEntity

/**
 * 一个关联实体记录
 *
 * EmojiEntity & UserEntity
 */
data class EmojiWithUserEntity(
    @Embedded val emojiEntity: EmojiEntity,
    @Relation(
        parentColumn = "user_id",
        entityColumn = "user_id"
    )
    val userEntity: UserEntity
)
