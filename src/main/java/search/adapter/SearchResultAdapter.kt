/*
 * Displays search results in a RecyclerView as a header row followed by message rows.
 * getItemViewType maps each SearchItem subtype to a view type number, onCreateViewHolder inflates
 * the matching binding and holder for that number, and onBindViewHolder passes the item to the
 * holder's bind. Message rows send throttled clicks to the constructor callback with the row's
 * group id, message id and query string. ListAdapter compares list updates through
 * SearchItemDiffCallback.
 */
package search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.alerts.consumers.DateFormatter
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.di.providers.GlideAccessor
import app.ixretro.presentation.binding.ItemChatPageListHeaderBinding
import app.ixretro.presentation.binding.ItemChatRecordBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import search.item.SearchItem

class SearchResultAdapter(
    val onSearchItemClickListener: (groupId: String, messageId: String, queryString: String) -> Unit
) : ListAdapter<SearchItem, SearchResultAdapter.BaseViewHolder>(SearchItemDiffCallback) {

    /**
     * Header maps to 0 and Item maps to 1, and onCreateViewHolder must use the same numbers. The
     * when covers every subclass of the sealed class, so adding a new subtype stops compilation
     * here until it gets a type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SearchItem.Header -> 0
            is SearchItem.Item -> 1
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> HeaderViewHolder(ItemChatPageListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            // The listener is set once, when the holder is created. It reads the holder's position
            // only at click time, so a recycled holder reports the row it currently shows. A click
            // is dropped while the position is NO_POSITION, and a Header at that position is
            // ignored.
            1 -> ItemChatRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                MessageViewHolder(binding).also { holder ->
                    // Reports the clicked message through the adapter the holder is currently bound to
                    binding.root.throttledClicks {
                        (holder.bindingAdapter as? SearchResultAdapter)?.apply {
                            (holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { this@SearchResultAdapter.getItem(it) } as? SearchItem.Item)?.run {
                                onSearchItemClickListener(groupId, messageId, queryString)
                            }
                        }
                    }
                }
            }
            else -> error("onCreateViewHolder view type not match")
        }
    }

    /**
     * Gives both row kinds one bind entry point, so onBindViewHolder needs no type checks.
     */
    abstract class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: SearchItem)
    }

    class HeaderViewHolder(private val binding: ItemChatPageListHeaderBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchItem) {
            (item as? SearchItem.Header)?.let {
                binding.tvName.text = it.title
            }
        }
    }

    class MessageViewHolder(private val binding: ItemChatRecordBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchItem) {
            // This cast throws for any item that is not an Item. It holds only because view type 1
            // is created solely for Item positions.
            val messageItem = item as SearchItem.Item
            binding.apply {
                tvName.text = messageItem.title
                // The message text goes through highlightKeyWords with the row's own query string
                // and the highlight colour.
                tvLastMessage.text = messageItem.searchedMessage.highlightKeyWords(root.context, messageItem.queryString, ColorRes.highlight)
                // Only the date part of the timestamp is formatted, so the time of day is not
                // shown.
                tvDateTime.text = messageItem.time.date.let {
                    DateFormatter.formatDate(root.context, it)
                }
                // The avatar shows the placeholder until the URL loads, then is cropped to a
                // circle.
                GlideAccessor.withContext(root.context)
                    .load(messageItem.photoUrl)
                    .placeholder(AppDrawables.avatarPlaceholder)
                    .transform(CircleCrop())
                    .into(iconView)
            }
        }
    }

    internal object SearchItemDiffCallback : DiffUtil.ItemCallback<SearchItem>() {

        /**
         * Identity uses full data-class equality. An entry with any changed field therefore counts
         * as a different item, not as the same item with new contents.
         */
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem) = (
            (oldItem as? SearchItem.Header)?.title == (newItem as? SearchItem.Header)?.title ||
                (oldItem as? SearchItem.Item)?.groupId == (newItem as? SearchItem.Item)?.groupId ||
                (oldItem as? SearchItem.Item)?.messageId == (newItem as? SearchItem.Item)?.messageId
            )
    }
}
