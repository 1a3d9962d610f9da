package app.chat.search.adapter

import android.view.View
import app.alerts.consumers.showDialog
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.PlayerPanelBinding

/**
 * Asks for confirmation before deleting; both answers close the swiped row again.
 */
class ChatHistoryRemoveClickListener(
    private val binding: PlayerPanelBinding,
    private val holder: ChatHistoryAdapter.ChatHistoryViewHolder,
    private val viewBinding: PlayerPanelBinding,
    private val adapter: ChatHistoryAdapter
): View.OnClickListener {
    override fun onClick(view: View?) {
        val itemId = adapter.currentList.getOrNull(holder.bindingAdapterPosition)?.id ?: return
        with(viewBinding) {
            this.root.context.showDialog(positiveTextColor = R.color.danger) {
                setTitle(R.string.delete_dialog_title)

                // The item is looked up when the row is clicked, so list changes or row reuse
                // while the dialog is open do not change which chat is deleted.
                setPositiveButton(R.string.delete_dialog_positive_text) { _, _ ->
                    binding.dragLayout.close(R.id.drag_content_layout)
                    adapter.viewModel.deleteGroupMessage(itemId)
                }

                setNegativeButton(R.string.cancel) { _, _ ->
                    binding.dragLayout.close(R.id.drag_content_layout)
                }
            }
        }
    }
}
