package app.ixretro.presentation.ui.main.chat.conversation

import app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewFragment
import h.s.a0.findNavController
import app.ui.res.ViewIds

class MultiPreviewNavigator(
	private val viewModel: ConversationViewModel,
	private val fragment: ConversationFragment
) : Function1<Long, Unit> {
	/**
	 * Opens the multi-preview screen for the given conversation, passing the direct-message user
	 * id derived from the view model.
	 */
	override fun invoke(conversationId: Long) {
		fragment.findNavController().navigate(
			ViewIds.multiPreviewDestination,
			MultiPreviewFragment.newInstance(
				at = MultiPreviewFragment.RequireBundle(
					conversationId = conversationId,
					conversationName = "",
					directMessageUserId = ConversationFragment.directMessageUserIdOf(viewModel = viewModel)
				)
			)
		)
	}
}
