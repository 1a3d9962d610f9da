package app.ixretro.presentation.ui.main.chat.conversation

import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchFragment
import app.ui.res.ViewIds

class HeaderSearchAction(private val fragment: ConversationFragment) {
	
	/**
	 * Adds the search screen for this conversation's group into the search container as a child
	 * fragment.
	 */
	fun run() {
		ConversationSearchFragment.addTo(
			fragmentManager = fragment.childFragmentManager,
			containerId = ViewIds.searchContainer,
			groupId = ConversationFragment.getGroupId(viewModel = fragment.viewModel)
		)
	}
}
