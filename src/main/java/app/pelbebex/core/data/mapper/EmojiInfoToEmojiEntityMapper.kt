/*
 * Turns an emoji reaction from the API into the stored EmojiEntity. It reuses the row already
 * saved for the same message and user when one exists.
 */
package app.pelbebex.core.data.mapper

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.MessageEmojis
import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.chat.entity.EmojiEntity
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

class EmojiInfoToEmojiEntityMapper constructor(
    private val emojiDao: ChatLocalSource
) {

    /**
     * Both branches dereference emojiInfo.emoji with !!, so a reaction without an emoji throws
     * instead of mapping. Epoch-millisecond times are converted to local date-times in
     * DateTimeProvider.timeZone().
     */
    suspend fun map(emojiInfo: MessageEmojis.EmojiInfo): EmojiEntity {
        val oldEntity = emojiDao.emojiWithUserAndMessage(emojiInfo.messageId,  emojiInfo.userId)
        oldEntity?.let {
            // Only updateAt and code change. The stored createAt and every other field are kept,
            // so a reaction changed later still reports when it was first made.
            return it.copy(
                updateAt = Instant.fromEpochMilliseconds(emojiInfo.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),
                code = emojiInfo.emoji!!.code
            )
        }

        return EmojiEntity(
            createAt = Instant.fromEpochMilliseconds(emojiInfo.createAt).toLocalDateTime(DateTimeProvider.timeZone()),
            updateAt = Instant.fromEpochMilliseconds(emojiInfo.updateAt).toLocalDateTime(DateTimeProvider.timeZone()),
            messageId = emojiInfo.messageId,
            userId = emojiInfo.userId,
            code = emojiInfo.emoji!!.code
        )
    }
}
