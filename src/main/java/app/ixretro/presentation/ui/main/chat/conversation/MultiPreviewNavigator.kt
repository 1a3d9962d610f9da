package app.ixretro.presentation.ui.main.chat.conversation

import app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewFragment
import androidx.navigation.fragment.findNavController
import app.ui.res.ViewIds

class MultiPreviewNavigator(
	private val viewModel: ConversationViewModel,
	private val fragment: ConversationFragment
) : Function1<Long, Unit> {
	/**
	 * Opens the multi-preview screen on the tapped image message, over the images of the
	 * conversation's group; the image id is looked up there from the message.
	 */
	override fun invoke(messagePrimaryId: Long) {
		fragment.findNavController().navigate(
			ViewIds.multiPreviewDestination,
			MultiPreviewFragment.createArguments(
				MultiPreviewFragment.RequireBundle(
					messagePrimaryId = messagePrimaryId,
					imageId = "",
					groupId = ConversationFragment.resolveTarget(viewModel = viewModel)
				)
			)
		)
	}
}
