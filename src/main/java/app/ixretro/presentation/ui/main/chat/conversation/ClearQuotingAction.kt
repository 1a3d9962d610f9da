/*
 * Suspend action that clears the quote id held by the conversation view model.
 */
package app.ixretro.presentation.ui.main.chat.conversation

class ClearQuotingAction(private val fragment: ConversationFragment) {
    suspend operator fun invoke() {
        fragment.getViewModelFor().clearQuoteId()
    }

}
