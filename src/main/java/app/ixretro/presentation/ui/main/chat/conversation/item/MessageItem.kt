/*
 * Defines what every message row of a conversation provides besides its creation time: a row id, a
 * message id and the content. The nested types give bubbles a common vocabulary for image state,
 * sender details and delivery status.
 */
package app.ixretro.presentation.ui.main.chat.conversation.item

import app.chat.message.MessageContent

/** A message row of the conversation: its ids, its content, and the states a bubble shows. */
abstract class MessageItem : TimestampedItem {
    abstract val id: String
    abstract val messageId: String
    abstract val content: MessageContent

    /** Where a message image stands: not fetched yet (imageId asks for its source), on the server, or in a local file. */
    sealed class ImageState {
        data class Placeholder(val imageId: String) : ImageState()
        object Remote : ImageState()
        object Local : ImageState()
    }

    data class SenderInfo(val key: String, val displayName: String, val avatar: String, val isDeleted: Boolean)

    enum class SendStatus {
        Failure, Sending, Sent, Read
    }
}
