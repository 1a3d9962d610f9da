/*
 * Performs two writes in order: it updates the message entity, then updates the emoji string for
 * messageId. It then inserts the EmojiEntity and returns whatever that insert yields.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.MessageDao
import app.chat.entity.EmojiEntity
import app.chat.entity.MessageEntity

private suspend fun getMessageEmojiSuspend(
    message: MessageEntity,
    canTrigger: EmojiEntity,
    conversationRepository: DefaultConversationRepository,
    messageId: String,
    emojiString: String
): Any? {
    val messageDao: MessageDao = conversationRepository.getMessageDao()
    messageDao.updateEntity(
        entity = message
    )
    val chatLocalSource: ChatLocalSource = conversationRepository.getChatLocalSource()
    chatLocalSource.updateEmoji(
        messageId = messageId,
        emojiString = emojiString
    )
    // The emoji DAO is typed as MessageDao, so the insert goes through the same DAO interface used
    // for messages.
    val emojiDao: MessageDao = conversationRepository.getEmojiDao()
    return emojiDao.insertEntity(
        entity = canTrigger
    )
}
