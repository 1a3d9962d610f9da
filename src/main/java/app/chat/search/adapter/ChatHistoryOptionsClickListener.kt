/*
 * Handles the mute button: it first closes the row's drag layout, then passes the item at the
 * holder's current position to updateGroupNotifyStatus. Because the lookup and early return come
 * after the close, the drag layout closes even when the position is stale.
 */
package app.chat.search.adapter

import android.view.View
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.PlayerPanelBinding

class ChatHistoryOptionsClickListener(
    private val binding: PlayerPanelBinding,
    private val holder: ChatHistoryAdapter.ChatHistoryViewHolder,
    viewBinding: PlayerPanelBinding,
    private val adapter: ChatHistoryAdapter
): View.OnClickListener {
    override fun onClick(view: View?) {
        binding.dragLayout.close(R.id.drag_content_layout)
        adapter.apply {
            viewModel.updateGroupNotifyStatus(chatItem = currentList.getOrNull(holder.bindingAdapterPosition) ?: return)
        }
    }
}
