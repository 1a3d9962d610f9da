package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import chat.message.item.ListItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Observes a flow of paging data and feeds it to the fragment's message adapter, scoped to the
 * view lifecycle.
 */
class ConversationFlowObserver(
	private val fragment: ConversationFragment
) : Observer<Flow<PagingData<ListItem>>> {
	private var collecting: Job? = null

	override fun onChanged(value: Flow<PagingData<ListItem>>) {
		// Launching in the view lifecycle scope cancels collection when the view is destroyed; a new flow (another
		// located message) ends the collection of the one before, so its later pages no longer replace the list.
		collecting?.cancel()
		collecting = fragment.viewLifecycleOwner.lifecycleScope.launch {
			// Only the newest page data is handed to the adapter.
			value.collectLatest { fragment.messageAdapter.submitData(fragment.viewLifecycleOwner.lifecycle, it) }
		}
	}
}
