/*
 * Declares emoji storage on the personalized-entry base typed to EmojiEntity: lookups by message
 * id or by message and user together, removal of one or several emoji strings from a message, and
 * a Flow of emoji rows paired with their users.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.EmojiEntity
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import kotlinx.coroutines.flow.Flow

abstract class ChatLocalSource : PersonalizedEntryDao<EmojiEntity>() {

    abstract suspend fun emojiWithUserAndMessage(messageId: String, userId: String): EmojiEntity?

    abstract fun emojiWithUserEntityWithMessageIdObservable(messageId: String): Flow<List<EmojiWithUserEntity>>

    abstract suspend fun deleteEmoji(messageId: String, emoji: String)

    abstract suspend fun deleteEmojis(messageId: String, emojis: List<String>)

    abstract suspend fun emojisWithMessageId(messageId: String): List<EmojiEntity>?

}
