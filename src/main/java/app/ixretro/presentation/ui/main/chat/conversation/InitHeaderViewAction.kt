/*
 * Suspend action that asks the conversation view model to navigate to the chat.
 */
package app.ixretro.presentation.ui.main.chat.conversation

class InitHeaderViewAction(private val fragment: ConversationFragment) {
    suspend operator fun invoke() {
        val model = fragment.getViewModelFor()
        model.navigateToChat()
    }
}
