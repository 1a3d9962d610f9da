/*
 * Opens the tapped chat's conversation. It looks up the item at the holder's current position in
 * currentList and passes its id, returning quietly when that position maps to no item.
 */
package app.chat.search.adapter

import android.view.View
import app.ixretro.presentation.binding.PlayerPanelBinding

class ChatHistoryOpenClickListener(
    private val holder: ChatHistoryAdapter.ChatHistoryViewHolder,
    binding: PlayerPanelBinding,
    private val adapter: ChatHistoryAdapter
): View.OnClickListener {
    override fun onClick(view: View?) {
        // For an unattached holder the position is -1, getOrNull returns null, and the click is
        // ignored.
        adapter.viewModel.openConversation(
            adapter.currentList.getOrNull(holder.bindingAdapterPosition)?.id ?: return,
            null, null
        )
    }
}
