/*
 * Builds a new message whose extra holds the given emoji, saves it through MessageDao, then
 * updates the emoji string that ChatLocalSource stores for messageId.
 */
package app.pelbebex.core.data.conversation

import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.MessageDao
import app.chat.entity.MessageEntity
import app.chat.entity.MessageEntity.Extra

private suspend fun unsetMessageEmojiSuspend(
    message: MessageEntity,
    emoji: Extra.Emoji,
    defaultConversationRepository: DefaultConversationRepository,
    messageId: String,
    emojiString: String
) {
    // copy keeps every other field of the extra and of the message, so only emoji changes, and the
    // passed-in message object is left untouched.
    val newExtra: Extra =
        message.extra.copy(
            emoji = emoji
        )
    val newMessage =
        message.copy(
            extra = newExtra
        )
    val messageDao: MessageDao = defaultConversationRepository.getMessageDao()
    messageDao.updateEntity(
        entity = newMessage
    )
    val chatLocalSource: ChatLocalSource = defaultConversationRepository.getChatLocalSource()
    chatLocalSource.updateEmoji(
        messageId = messageId,
        emojiString = emojiString
    )
}
