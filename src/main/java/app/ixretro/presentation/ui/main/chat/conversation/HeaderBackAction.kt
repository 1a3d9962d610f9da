/*
 * Forwards a back press to the activity hosting the given conversation fragment.
 */
package app.ixretro.presentation.ui.main.chat.conversation

class HeaderBackAction(private val fragment: ConversationFragment) {
	
	fun run() {
		// requireActivity throws if the fragment is not attached to an activity.
		fragment.requireActivity().onBackPressed()
	}
}
