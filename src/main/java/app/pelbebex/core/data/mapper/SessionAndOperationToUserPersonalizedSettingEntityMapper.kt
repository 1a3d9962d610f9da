/*
 * Applies a nickname change that a session's user makes for another member. `map` looks up the
 * stored setting keyed by the session's userId and the operation's userId. Add either updates that
 * row or builds a new one. Remove deletes the row through the DAO inside `map` itself.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.db.dao.EmojiDao
import app.chat.entity.SessionEntity
import app.chat.entity.UserPersonalizedSettingEntity

class SessionAndOperationToUserPersonalizedSettingEntityMapper(
    private val userPersonalizedSettingDao: EmojiDao,
) {

    data class From(
        val session: SessionEntity,
        val operation: Operation,
    ) {

        /**
         * Sealed, so the `when` in `map` must handle each operation and needs no else branch.
         */
        sealed class Operation {
            abstract val userId: String

            data class AddMemberNickname(
                override val userId: String,
                val nickname: String,
            ) : Operation()

            data class RemoveMemberNickname(
                override val userId: String,
            ) : Operation()
        }
    }

    suspend fun map(
        input: From,
    ): UserPersonalizedSettingEntity? {
        val (session, operation) = input
        val userId = session.userId
        val memberUserId = operation.userId

        // The lookup key pairs the session owner with the target member, so each owner keeps
        // separate nicknames for the same member.
        val old = userPersonalizedSettingDao.statusWithIds(userId, memberUserId)
        val ts = DateTimeProvider.localDateTime()
        return when (operation) {
            is From.Operation.AddMemberNickname -> {
                // A stored row keeps its createAt and gets a fresh updateAt and nickname. A new
                // row sets both times to `ts`.
                old?.copy(
                    updateAt = ts,
                    memberNickname = operation.nickname,
                ) ?: UserPersonalizedSettingEntity(
                    createAt = ts,
                    updateAt = ts,
                    userId = userId,
                    memberUserId = memberUserId,
                    memberNickname = operation.nickname,
                )
            }

            is From.Operation.RemoveMemberNickname -> {
                // With no stored row nothing is deleted, and null is returned either way, so
                // callers get null for every removal.
                old?.let { userPersonalizedSettingDao.delete(it) }
                null
            }
        }
    }
}
