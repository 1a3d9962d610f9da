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
        with(viewBinding) {
            this.root.context.showDialog(positiveTextColor = R.color.danger) {
                setTitle(R.string.delete_dialog_title)

                // The item is looked up only when deletion is confirmed, so its position reflects
                // any list changes made while the dialog was open.
                setPositiveButton(R.string.delete_dialog_positive_text) { _, _ ->
                    binding.dragLayout.close(R.id.drag_content_layout)
                    adapter.viewModel.deleteGroupMessage(
                        holder.bindingAdapterPosition.let { adapter.getItem(it).id }
                    )
                }

                setNegativeButton(R.string.cancel) { _, _ ->
                    binding.dragLayout.close(R.id.drag_content_layout)
                }
            }
        }
    }
}
