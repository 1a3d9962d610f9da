package chat.message.item

import app.chat.entity.GroupType
import app.chat.entity.ReactionType
import app.chat.message.MessageContent
import kotlinx.datetime.LocalDateTime

/**
 * Row data for a message from another user; the content and quote fields are overrides, so this is
 * diffed alongside outgoing rows.
 */
data class IncomingMessageItem(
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
        val isBeginning: Boolean,
        val ruleBadge: MemberRole
): QuoteDispatcher() {

    enum class MemberRole {
        Owner, Admin, Member
    }
}
