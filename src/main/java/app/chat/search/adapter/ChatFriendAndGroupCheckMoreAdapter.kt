/*
 * Shows friend and group search results as rows of one list, each with a name that marks the query
 * text and a photo. getItemViewType maps each item to type 1 for FriendMore or type 2 for
 * GroupMore. onCreateViewHolder uses that type to pick a holder class, both built on the same
 * ImageCaptionBinding layout. onBindViewHolder passes the item to the holder's bind, which fills
 * the row and sends taps to the listener given to the constructor. DiffCallback decides which rows
 * change when a new list is submitted.
 */
package app.chat.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import app.alerts.consumers.highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.di.providers.GlideAccessor
import app.ixretro.presentation.binding.ImageCaptionBinding
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatFriendAndGroupCheckMoreAdapter(
    private val onItemClickListener: OnItemClickListener
) : ListAdapter<ChatFriendAndGroupCheckMoreFragment.ListItem, ChatFriendAndGroupCheckMoreAdapter.BaseViewHolder>(
    DiffCallback
) {

    /**
     * ListAdapter runs these checks on each submitted list: areItemsTheSame decides whether two
     * entries are the same row, and only then does areContentsTheSame decide whether that row must
     * be rebound.
     */
    object DiffCallback : DiffUtil.ItemCallback<ChatFriendAndGroupCheckMoreFragment.ListItem>() {
        override fun areContentsTheSame(
            oldItem: ChatFriendAndGroupCheckMoreFragment.ListItem,
            newItem: ChatFriendAndGroupCheckMoreFragment.ListItem
        ): Boolean {
            // Compares with equals, so a change in any compared field rebinds the row.
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: ChatFriendAndGroupCheckMoreFragment.ListItem,
            newItem: ChatFriendAndGroupCheckMoreFragment.ListItem
        ): Boolean {
            // Items match only when both are the same kind and have equal query string and id. A
            // friend and a group with the same id, or the same friend under a new query, count as
            // different rows and are removed and inserted rather than updated.
            return when {
                oldItem is ChatFriendAndGroupCheckMoreFragment.ListItem.FriendMore
                        && newItem is ChatFriendAndGroupCheckMoreFragment.ListItem.FriendMore -> {
                    return oldItem.queryString == newItem.queryString && oldItem.userId == newItem.userId
                }
                oldItem is ChatFriendAndGroupCheckMoreFragment.ListItem.GroupMore
                        && newItem is ChatFriendAndGroupCheckMoreFragment.ListItem.GroupMore -> {
                    return oldItem.queryString == newItem.queryString && oldItem.groupId == newItem.groupId
                }
                else -> false
            }
        }
    }

    abstract class BaseViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        abstract fun bind(item: ChatFriendAndGroupCheckMoreFragment.ListItem)
    }

    /**
     * Inner so the holder can reach the adapter's onItemClickListener.
     */
    inner class ChatFriendViewHolder(
        private val binding: ImageCaptionBinding,
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatFriendAndGroupCheckMoreFragment.ListItem) {
            // Only type 1 items reach this holder, so the cast holds; if it fails, bind returns
            // and the row is left as it was.
            val found = item as? ChatFriendAndGroupCheckMoreFragment.ListItem.FriendMore ?: return
            // Shows the display name with the query string marked in the highlight color.
            binding.tvName.text = highlightKeyWords(
                description = found.displayName,
                context = binding.root.context,
                textToHighlight = found.queryString,
                highlightTextColor = ColorRes.HIGHLIGHT
            )
            // Friend avatars are cropped to a circle; group icons are not.
            GlideAccessor.withContext(binding.root.context)
                .load(found.photoUrl)
                .placeholder(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(binding.iconView)
            // The tap reports the item from this bind, so a recycled holder reports the item it
            // now shows.
            binding.root.throttledClicks {
                onItemClickListener.onItemClick(found)
            }
        }
    }

    inner class ChatGroupViewHolder(
        private val binding: ImageCaptionBinding
    ) : BaseViewHolder(binding) {
        override fun bind(item: ChatFriendAndGroupCheckMoreFragment.ListItem) {
            val found = item as? ChatFriendAndGroupCheckMoreFragment.ListItem.GroupMore ?: return
            binding.tvName.text = highlightKeyWords(
                description = found.displayName,
                context = binding.root.context,
                textToHighlight = found.queryString,
                highlightTextColor = ColorRes.HIGHLIGHT
            )
            // Loads the photo the same way as for friends but without CircleCrop.
            GlideAccessor.withContext(binding.root.context)
                .load(found.photoUrl)
                .placeholder(AppDrawables.PlaceholderRes)
                .into(binding.iconView)
            binding.root.throttledClicks {
                onItemClickListener.onItemClick(found)
            }
        }
    }

    /**
     * The numbers 1 and 2 must match the cases in onCreateViewHolder; any other item kind throws
     * at once.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when(item) {
            is ChatFriendAndGroupCheckMoreFragment.ListItem.FriendMore -> 1
            is ChatFriendAndGroupCheckMoreFragment.ListItem.GroupMore -> 2
            else -> error("view type not match")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType) {
            // Inflates without attaching to the parent, because RecyclerView adds the view itself;
            // only the holder class differs between the two types.
            1 -> ChatFriendViewHolder(ImageCaptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> ChatGroupViewHolder(ImageCaptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> error("view type not match")
        }
    }

    /**
     * Receives the FriendMore or GroupMore item of the tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(item: ChatFriendAndGroupCheckMoreFragment.ListItem)
    }
}
