package app.pelbebex.core.data.user

import app.chat.entity.UserEntity
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.SessionOperationInput
import app.result.Result2
import kotlinx.coroutines.flow.Flow

/**
 * With personalized false by default, callers get the plain settings unless they ask for the
 * personalized ones.
 */
interface UserRepository {

    /**
     * userId defaults to null, so callers may leave it out.
     */
    suspend fun editPersonalizedMemberNickname(
        userId: String?=null,
        operation: SessionOperationInput.Operation,
        personalized:Boolean = false,
    ): Result2<Unit>

    fun observeUserByUserId(
        userId: String,
        personalized:Boolean = false,
    ): Flow<UserEntity>
}
