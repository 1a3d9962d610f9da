/*
 * Shows chat menu items in MenuViewHolder rows, diffs each submitted list and reports row taps to
 * one listener that can be replaced. Each bind hides the divider on the last row.
 */
package app.ixretro.presentation.widget.popup.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ixretro.presentation.binding.ItemPopMenuBinding
import app.alerts.consumers.throttledClicks
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem

class ChatPagePopMenusAdapter : ListAdapter<ChatPopMenuItem, MenuViewHolder>(
    object : DiffUtil.ItemCallback<ChatPopMenuItem>() {
        /**
         * Rows count as the same only when their items are equal, so a changed item is handled as
         * a removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: ChatPopMenuItem,
            newItem: ChatPopMenuItem,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ChatPopMenuItem,
            newItem: ChatPopMenuItem,
        ): Boolean = oldItem.hashCode() == newItem.hashCode()
    }
) {

    // Read when a tap happens, not when a row is bound, so a new listener also applies to rows
    // already on screen.
    private var itemClickListener: ((ChatPopMenuItem) -> Unit)? = null

    fun setItemClickListener(listener: ((ChatPopMenuItem) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // With three items, only the row at position 2 passes true and loses its divider.
        holder.setDividerVisible(holder.layoutPosition == itemCount - 1)
        holder.itemView.throttledClicks { itemClickListener?.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return ItemPopMenuBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .let(::MenuViewHolder)
    }
}
