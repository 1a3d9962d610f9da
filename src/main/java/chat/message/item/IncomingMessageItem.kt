/*
 * Describes an incoming message as a list entry. It extends QuoteDispatcher and overrides the id,
 * message id, timestamp, read marker, content, image state, quoted id, quoted image state and
 * template action URL members it inherits. It adds the sender, group type, reactions with their
 * count, the isBeginning flag and a role badge.
 */
package chat.message.item

import app.chat.entity.GroupType
import app.chat.entity.ReactionType
import app.chat.message.MessageContent
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem.ImageState
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem.SenderInfo
import kotlinx.datetime.LocalDateTime

data class IncomingMessageItem(
        override val id: String,
        override val messageId: String,
        val groupType: GroupType,
        override val notifiedAt: LocalDateTime,
        override val isLastViewedMessage: Boolean,
        val sender: SenderInfo,
        override val content: MessageContent,
        override val imageContentState: ImageState?,
        override val textContentQuotedId: Long?,
        override val textContentQuotedImageContentState: ImageState?,
        override val templateContentActionUrl: String?,
        val emojis: List<ReactionType>,
        val emojiCount: Int,
        val isBeginning: Boolean,
        val ruleBadge: MemberRole
): QuoteDispatcher() {

    /**
     * Takes exactly one of three values, which ruleBadge holds for the sender.
     */
    enum class MemberRole {
        Owner, Admin, Member
    }
}
