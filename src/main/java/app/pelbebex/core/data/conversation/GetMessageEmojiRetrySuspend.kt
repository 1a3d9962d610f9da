/*
 * Saves the given message entity through the repository's MessageDao, then updates the emoji
 * string for messageId through ChatLocalSource. The calls are sequential suspending calls, so the
 * emoji update runs only if the entity update returns normally.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.MessageDao
import app.chat.entity.MessageEntity

private suspend fun getMessageEmojiRetrySuspend(
    message: MessageEntity,
    defaultRepository: DefaultConversationRepository,
    messageId: String,
    emojiString: String
) {
    val messageDao: MessageDao = defaultRepository.getMessageDao()
    messageDao.updateEntity(
        entity = message
    )
    val chatLocalSource: ChatLocalSource = defaultRepository.getChatLocalSource()
    chatLocalSource.updateEmoji(
        messageId = messageId,
        emojiString = emojiString
    )
}
