package chat.message.item

import app.chat.entity.GroupType
import app.chat.entity.ReactionType
import app.chat.message.MessageContent
import kotlinx.datetime.LocalDateTime

/**
 * Row data for the user's own message, with a send state in place of the sender's role badge.
 */
data class OutgoingMessageItem(
        override val id: String,
        override val messageId: String,
        val groupType: GroupType,
        override val notifiedAt: LocalDateTime,
        override val isLastViewedMessage: Boolean,
        val sender: Sender,
        override val content: MessageContent,
        override val imageContentState: QuoteContent?,
        override val textContentQuotedId: Long?,
        override val textContentQuotedImageContentState: QuoteContent?,
        override val templateContentActionUrl: String?,
        val emojis: List<ReactionType>,
        val emojiCount: Int,
        val state: SendState
): QuoteDispatcher() {

    /**
     * Delivery progress of the outgoing message.
     */
    enum class SendState {
        Failure, Sending, Sent, Read
    }
}
