/*
 * Decorates a ChatLocalSource by holding one in dao and forwarding calls to it. Each override here
 * passes arguments and results through unchanged, apart from the observable emoji-with-user query.
 * That query rewrites the user inside every emitted row so personalized settings are applied.
 * Writes and deletions therefore reach dao exactly as given.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.EmojiEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class EmojiDaoDelegate(
    val dao: ChatLocalSource
) : ChatLocalSource() {

    override suspend fun insertEntity(entity: EmojiEntity): Long = dao.insertEntity(entity)

    override suspend fun updateEntity(entity: EmojiEntity) {
        dao.updateEntity(entity)
    }

    override suspend fun insertEntities(entities: List<EmojiEntity>): List<Long> = dao.insertEntities(entities)

    override suspend fun delete(entity: EmojiEntity): Int = dao.delete(entity)

    override suspend fun deleteAll(entities: List<EmojiEntity>): Int = dao.deleteAll(entities)

    override suspend fun updateEntities(entities: List<EmojiEntity>) {
        dao.updateEntities(entities)
    }

    override suspend fun emojiWithUserAndMessage(messageId: String, userId: String): EmojiEntity? {
        return dao.emojiWithUserAndMessage(messageId, userId)
    }

    override fun emojiWithUserEntityWithMessageIdObservable(messageId: String): Flow<List<EmojiWithUserEntity>> {
        // flatMapLatest cancels the previous personalization flow whenever dao emits a new emoji
        // list, so results built from an outdated list stop being emitted once a newer list
        // arrives.
        return dao.emojiWithUserEntityWithMessageIdObservable(messageId).flatMapLatest { emojiUsers ->
            // Personalize the users, then put them back into the emoji entries by position
            val userIds = emojiUsers.map { it.userEntity }
            flowOf(userIds).combineWithPersonalizedSettings().map {
                // Relies on the personalized list matching userIds in size and order. For rows
                // [r0, r1] with users [u0, u1] and personalized result [p0, p1], r0 gets p0 and r1
                // gets p1; a shorter result would make it[index] throw.
                emojiUsers.mapIndexed { index, user -> user.copy(userEntity = it[index]) }
            }
        }
    }

    override suspend fun getSettingsByKeys(keys: List<String>): List<TransceiverEntity> =
        dao.getSettingsByKeys(keys)

    override fun observeSettingsByKeys(keys: List<String>): Flow<List<TransceiverEntity>> =
        dao.observeSettingsByKeys(keys)

    override suspend fun getSettingOverrides(): List<UserPersonalizedSettingEntity> = dao.getSettingOverrides()

    override fun observeSettingOverrides(): Flow<List<UserPersonalizedSettingEntity>> = dao.observeSettingOverrides()

    override suspend fun deleteEmoji(messageId: String, emoji: String) {
        dao.deleteEmoji(messageId, emoji)
    }

    override suspend fun deleteEmojis(messageId: String, emojis: List<String>) {
        dao.deleteEmojis(messageId, emojis)
    }

    override suspend fun emojisWithMessageId(messageId: String): List<EmojiEntity>? {
        return dao.emojisWithMessageId(messageId)
    }

}
