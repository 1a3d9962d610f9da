/*
 * Holds a reply's sender name and text, plus an untyped, optional image source.
 */
package chat.message.item

data class MessageReplyItem(
        val senderName: String,
        val senderContent: String,
        val imageSource: Any?
)
