package app.ixretro.presentation.ui.main.chat.conversation

import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchFragment
import app.ui.res.ViewIds

class HeaderSearchAction(private val fragment: ConversationFragment) {
	
	/**
	 * Adds the search screen into the search container as a child fragment; the online state is
	 * left unknown.
	 */
	fun run() {
		ConversationSearchFragment.factory.addTo(
			manager = fragment.childFragmentManager,
			parentId = ViewIds.searchContainer,
			directMessageUserId = ConversationFragment.directMessageUserIdOf(viewModel = fragment.viewModel),
			isDirectMessageUserOnline = null
		)
	}
}
