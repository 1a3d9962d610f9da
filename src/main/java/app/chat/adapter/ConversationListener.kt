package app.chat.adapter

import android.view.View
import chat.message.item.QuoteDispatcher

/**
 * Listener of user actions in message.
 *
 */
interface ConversationListener {
    /**
     * Carries the touched view along with the item so the listener can position UI against it.
     */
    data class TouchInfo(val view: View, val messageItem: QuoteDispatcher)

    fun onMessageTouch(touchInfo: TouchInfo)
    fun onMessageLongClick(touchInfo: TouchInfo)
    fun onMessageDoubleTap(touchInfo: TouchInfo)
    fun onMentionClick(userId: String)
    fun onLinkClick(link: String)
    fun onLinkLongClick(link: String): Boolean
    fun onCopyText(text: String)
    fun onNameClick(userId: String)
    fun onAvatarClick(userId: String)
    fun onMediaClick(messageId: String)
    fun onFileOpen(fileHash: String, suggestedFileName: String)
    /**
     * Takes a Long id, unlike the other user callbacks, which take String.
     */
    fun onTimeClick(userId: Long)
    fun onDismissClick(messageId: String)
    /**
     * Takes the message id of the reply.
     */
    fun onReplyClick(messageId: String)
}
