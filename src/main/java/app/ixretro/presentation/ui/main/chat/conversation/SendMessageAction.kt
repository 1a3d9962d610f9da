/*
 * Suspend action behind the send button. It reads the input text and refuses links for group
 * members whose role forbids them. Otherwise it sends the text through the view model with the
 * current quote id and clears the input.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import android.util.Patterns
import app.ui.res.AppStrings
import app.ixretro.presentation.binding.SearchFormBinding
import app.alerts.consumers.showTextToast
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.domain.conversation.SendMessageUseCase

class SendMessageAction(
    private val binding: SearchFormBinding,
    private val fragment: ConversationFragment
) {
    suspend operator fun invoke() {
        binding.inputText.text?.let {
            // A whitespace-only input sends nothing and leaves the text in place.
            if (it.isBlank()) {
                return
            }
            val text = it.toString()
            val replyItem = fragment.getViewModelFor().groupRole.value
            // Any role that is not a Member, including null, may send links, and a Member follows
            // getSendHyperlink.
            val canSendHyperlink = (replyItem as? Role.Member)?.getSendHyperlink() ?: true
            // find matches a URL anywhere in the text, so "see example.com" is refused for a
            // member without hyperlink rights.
            if (!canSendHyperlink && Patterns.WEB_URL.matcher(text).find()) {
                fragment.requireContext().showTextToast(fragment.getString(AppStrings.send_link_not_allowed_in_group))
            } else {
                fragment.getViewModelFor()
                    .sendMessages(
                        SendMessageUseCase.Parameters.Text(groupId = ConversationFragment.resolveTarget(fragment.getViewModelFor()), text = text,
                            quoteId = fragment.getViewModelFor().getQuotedMessageId())
                    )
                // The input is cleared only after a send, so refused text stays in the box.
                it.clear()
            }
        }
    }
}
