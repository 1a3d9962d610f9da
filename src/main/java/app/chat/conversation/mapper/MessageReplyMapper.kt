/*
 * Builds the reply preview for a message: the sender's name, a short summary picked by message
 * type, and an image source that the caller passes in and that is used unchanged.
 */
package app.chat.conversation.mapper

import android.content.Context
import app.ixretro.presentation.R
import chat.message.item.MessageReplyItem
import app.chat.entity.MessageType
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity

class MessageReplyMapper(
  private val context: Context
) {

  data class From(
    val messageWithTransceiverEntity: MessageWithTransceiverEntity,
    val messageImageSource: Any?
  )

  /**
   * TEXT yields its content, IMAGE a localized picture label, RECOMMEND the template name, and any
   * other type the literal "UNKNOWN"; nothing in the body suspends.
   */
  suspend fun map(from: From): MessageReplyItem {
    val messageEntity = from.messageWithTransceiverEntity
    val messageImageSource = from.messageImageSource
    val message = messageEntity.message
    val transceiver = messageEntity.transceiver
    return MessageReplyItem(
      senderName = transceiver.displayName,
      senderContent = when (message.messageType) {
        MessageType.TEXT -> {
          message.content
        }
        MessageType.IMAGE -> {
          context.getString(R.string.message_reply_picture)
        }
        MessageType.RECOMMEND -> {
          message.extra.recommend.name
        }
        else -> "UNKNOWN"
      },
      imageSource = messageImageSource
    )
  }

}
