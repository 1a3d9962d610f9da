package app.pelbebex.core.data.db.model

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.entity.BlacklistEntity
import app.chat.entity.UserEntity

/**
 * 一个关联实体记录
 *
 * BlacklistEntity & UserEntity
 */
data class BlacklistWithUserEntity(
    @Embedded val blacklistEntity: BlacklistEntity,
    @Relation(
        parentColumn = USER_ID_COLUMN,
        entityColumn = USER_ID_COLUMN
    )
    val userEntity: UserEntity
)
