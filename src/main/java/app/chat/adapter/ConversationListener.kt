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

    fun onMessageLongClick(touchInfo: TouchInfo)
    fun onMessageDoubleTap(touchInfo: TouchInfo)
    /** Shows who reacted to the touched message. */
    fun onEmojiIconClick(touchInfo: TouchInfo)
    fun onAvatarClick(senderUserId: String)
    fun onReadCountClick(messageId: String)
    fun onImageClick(itemId: String)
    /** Asks for the source of one image of the message; itemId is the message's primary id. */
    fun onLoadImage(itemId: String, imageId: String)
    fun onMessageClick(itemId: String)
    fun onUrlClick(url: String)
    /**
     * Takes the quoted message's primary id (a Long, unlike the other callbacks); -1 when there
     * is none.
     */
    fun onTimeClick(quotedId: Long)
    fun onSendFailedClick(itemId: String)
    fun onCancelSending(itemId: String)
    fun isHidden(itemId: String): Boolean
    fun hideMessage(itemId: String)
}
