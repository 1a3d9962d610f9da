/*
 * Binds popup menu options to card rows, each with a Glide-loaded icon, a caption and a separator,
 * and reports the clicked option's type through onItemClick. DiffUtil treats two options as the
 * same item when both name and icon match, and as unchanged when they are equal.
 */
package app.ixretro.presentation.widget.popup.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.ixretro.presentation.binding.ItemCardBinding
import app.alerts.consumers.throttledClicks
import app.di.providers.GlideAccessor
import app.ui.popup.option.PopupMenuItemType
import app.ui.popup.option.PopupMenuOption

/**
 * onItemClick is a var read at click time, so setting it after construction, as
 * PopMenuWindow.setupList does, still takes effect.
 */
class PopMenuOptionAdapter(
    var onItemClick: ((PopupMenuItemType) -> Unit)? = null
) : ListAdapter<PopupMenuOption, PopMenuOptionAdapter.OptionViewHolder>(
    object : DiffUtil.ItemCallback<PopupMenuOption>() {
        override fun areContentsTheSame(oldItem: PopupMenuOption, newItem: PopupMenuOption): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: PopupMenuOption, newItem: PopupMenuOption): Boolean {
            return oldItem.optionName == newItem.optionName &&
                    oldItem.optionIcon == newItem.optionIcon
        }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = getItem(position)
        val binding = holder.viewBinding

        binding.run {
            // Hides the separator only on the last row: with 4 options, positions 0 to 2 show it
            // and position 3 hides it.
            separator.visibility = if (position != currentList.size - 1) View.VISIBLE else View.GONE

            GlideAccessor.withContext(root.context)
                .load(option.optionIcon).into(icon)

            caption.setText(option.optionName)
            // Registered on every bind so a recycled row reports the option that is currently
            // bound to it.
            root.throttledClicks { onItemClick?.invoke(option.type) }
        }
    }

    inner class OptionViewHolder(val viewBinding: ItemCardBinding)
        : RecyclerView.ViewHolder(viewBinding.root)
}
