/*
 * Suspend action that asks the fragment's conversation view model to accept the friend request.
 */
package app.ixretro.presentation.ui.main.chat.conversation

class AddContactAction(private val fragment: ConversationFragment, private val contact: String) {
    suspend operator fun invoke() {
        fragment.getViewModelFor().agreeAddFriend()
    }
}
