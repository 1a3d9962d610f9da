/*
 * Shows chat search results as a list of section headers, friend rows, group rows, "check more"
 * footers and dividers, all drawn from one list of FriendListItem values. getItemViewType maps
 * each item subtype to an integer type, and onCreateViewHolder turns that type into the matching
 * holder. onBindViewHolder then hands the item to that holder's bind. Friend rows report the
 * tapped user id through the constructor callback, while group rows and footers navigate on their
 * own through the view's NavController. DiffCallback decides which rows survive a list update and
 * which ones only need a rebind.
 */
package app.ixretro.presentation.ui.main.friend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ItemChatFriendBinding
import app.ixretro.presentation.binding.ItemChatPageCheckMoreBinding
import app.ixretro.presentation.binding.ItemChatPageListHeaderBinding
import app.ixretro.presentation.binding.RootOnlyBinding
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment
import app.friend.model.item.FriendListItem
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * onSearchItemClickListener is called only from friend rows, with that friend's userId. Every
 * other row type either ignores clicks or navigates by itself.
 */
class ChatSearchAdapter(private val onSearchItemClickListener: (String) -> Unit) :
    ListAdapter<FriendListItem, ChatSearchAdapter.BaseViewHolder>(DiffCallback) {

    /**
     * View type ids link getItemViewType to onCreateViewHolder, so each id must appear in both
     * places. EmptyItem maps to TYPE_DIVIDER.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_FRIEND_ITEM = 1
        private const val TYPE_FRIEND_FOOTER = 2
        private const val TYPE_GROUP_ITEM = 3
        private const val TYPE_GROUP_FOOTER = 4
        private const val TYPE_DIVIDER = 5
    }

    override fun getItemViewType(position: Int): Int {
        // Being a when expression with no else branch, this compiles only if these six subtypes
        // cover every FriendListItem.
        return when (val item = getItem(position)) {
            is FriendListItem.Header -> TYPE_HEADER
            is FriendListItem.FriendItem -> TYPE_FRIEND_ITEM
            is FriendListItem.FriendFooter -> TYPE_FRIEND_FOOTER
            is FriendListItem.GroupItem -> TYPE_GROUP_ITEM
            is FriendListItem.GroupFooter -> TYPE_GROUP_FOOTER
            is FriendListItem.EmptyItem -> TYPE_DIVIDER
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Friend and group rows inflate the same ItemChatFriendBinding layout, and both footers share
     * ItemChatPageCheckMoreBinding. Only the holder class tells them apart. Any id not listed here
     * throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewBinding = when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(ItemChatPageListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_DIVIDER -> DividerViewHolder(
                RootOnlyBinding.inflate(
                    LayoutInflater.from(parent.context), parent,
                    false
                )
            )
            TYPE_FRIEND_ITEM -> FriendSearchedViewHolder(
                ItemChatFriendBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_FRIEND_FOOTER -> FriendFooterViewHolder(ItemChatPageCheckMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_GROUP_ITEM -> GroupSearchedViewHolder(
                ItemChatFriendBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_GROUP_FOOTER -> GroupFooterViewHolder(ItemChatPageCheckMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw IllegalStateException("onCreateViewHolder view type not match")
        }
        return viewBinding
    }

    /**
     * Every row holder takes the root of its view binding as the item view. Each one must bind
     * whatever FriendListItem the adapter hands it.
     */
    abstract class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: FriendListItem)
    }

    class HeaderViewHolder(private val binding: ItemChatPageListHeaderBinding) : BaseViewHolder(binding) {
        /**
         * The safe cast skips binding when the item is not a Header or its stringResId is null.
         */
        override fun bind(item: FriendListItem) {
            (item as? FriendListItem.Header)?.stringResId?.let {
                binding.label.setText(it)
            }
        }
    }

    /**
     * A divider shows only its inflated layout, so there is nothing to bind.
     */
    class DividerViewHolder(viewBinding: RootOnlyBinding) : BaseViewHolder(viewBinding) {
        override fun bind(item: FriendListItem) {
        }
    }

    /**
     * This is an inner class so the click handler can reach the adapter's
     * onSearchItemClickListener.
     */
    inner class FriendSearchedViewHolder(private val binding: ItemChatFriendBinding) : BaseViewHolder(binding) {
        override fun bind(item: FriendListItem) {
            // set text
            (item as FriendListItem.FriendItem).apply {
                // Occurrences of queryString in the nickname are colored with keyword_highlight.
                // For example, the query "an" would mark both matches in "Anna Chan".
                binding.tvName.text =
                    this.nickname.highlightKeyWords(binding.root.context, this.queryString, R.color.keyword_highlight)
                // The avatar is loaded from photoUrl and cropped to a circle. The placeholder
                // drawable shows until the load finishes.
                GlideAccessor.withContext(binding.root.context).load(this.photoUrl)
                    .placeholder(R.drawable.placeholder)
                    .transform(CircleCrop())
                    .into(binding.iconView)
                // Clicks are throttled before the userId goes to the adapter's callback, which
                // decides what happens next.
                binding.root.throttledClicks {
                    onSearchItemClickListener(this.userId)
                }
            }
        }
    }

    inner class GroupSearchedViewHolder(private val binding: ItemChatFriendBinding) : BaseViewHolder(binding) {
        override fun bind(item: FriendListItem) {
            // set text
            (item as? FriendListItem.GroupItem)?.apply {
                binding.tvName.text =
                    this.groupTitle.highlightKeyWords(binding.root.context, this.queryString, R.color.keyword_highlight)
                GlideAccessor.withContext(binding.root.context).load(this.photoUrl)
                    .placeholder(R.drawable.placeholder)
                    .transform(CircleCrop())
                    .into(binding.iconView)
                // Tapping opens the conversation screen for this groupId directly.
                // findNavController only works while the row is attached inside a navigation host.
                binding.root.throttledClicks {
                    binding.root.findNavController().navigate(
                        R.id.conversationFragment,
                        ConversationFragment.createArguments(
                            ConversationFragment.RequiredBundle(
                                groupId = this.groupId
                            )
                        )
                    )
                }
            }
        }
    }


    class FriendFooterViewHolder(private val binding: ItemChatPageCheckMoreBinding) : BaseViewHolder(binding) {
        override fun bind(item: FriendListItem) {
            (item as? FriendListItem.FriendFooter)?.apply {
                // This opens the check-more screen with the chat title, the current query, the
                // "type.friend" tag and the full moreList, so that screen can show every friend
                // match.
                binding.root.throttledClicks {
                    binding.root.findNavController().navigate(
                        R.id.checkMoreFragment,
                        ChatFriendAndGroupCheckMoreFragment.newArguments(
                            binding.root.context.getString(R.string.chat),
                            this.queryString,
                            "type.friend",
                            this.moreList
                        )
                    )
                }
            }
        }
    }

    class GroupFooterViewHolder(private val binding: ItemChatPageCheckMoreBinding) : BaseViewHolder(binding) {
        override fun bind(item: FriendListItem) {
            (item as? FriendListItem.GroupFooter)?.apply {
                // This mirrors the friend footer but passes "type.group" and the group matches.
                binding.root.throttledClicks {
                    binding.root.findNavController().navigate(
                        R.id.checkMoreFragment,
                        ChatFriendAndGroupCheckMoreFragment.newArguments(
                            binding.root.context.getString(R.string.chat),
                            this.queryString,
                            "type.group",
                            this.moreList
                        )
                    )
                }
            }
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<FriendListItem>() {
        /**
         * Contents count as unchanged only when the two items are equal by equals. Otherwise the
         * row is rebound in place.
         */
        override fun areContentsTheSame(oldItem: FriendListItem, newItem: FriendListItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: FriendListItem,
            newItem: FriendListItem
        ): Boolean {
            // Identity is compared per subtype: headers by stringResId, friends by userId, groups
            // by groupId, footers by queryString, and dividers by full equality. Items of
            // different subtypes are never the same. For example, a FriendItem whose userId stays
            // "u1" but whose nickname changes keeps its row, and only areContentsTheSame triggers
            // a rebind.
            return (oldItem is FriendListItem.Header && newItem is FriendListItem.Header
                    && (oldItem).stringResId == (newItem).stringResId
                    ) || (
                    oldItem is FriendListItem.FriendItem && newItem is FriendListItem.FriendItem
                            && (oldItem.userId == newItem.userId)
                    ) || (
                    oldItem is FriendListItem.FriendFooter && newItem is FriendListItem.FriendFooter
                            && (oldItem.queryString == newItem.queryString)
                    ) || (
                    oldItem is FriendListItem.GroupItem && newItem is FriendListItem.GroupItem
                            && (oldItem.groupId == newItem.groupId)
                    ) || (
                    oldItem is FriendListItem.GroupFooter && newItem is FriendListItem.GroupFooter
                            && (oldItem.queryString == newItem.queryString)
                    ) || (
                    (oldItem is FriendListItem.EmptyItem && newItem is FriendListItem.EmptyItem)
                            && (oldItem == newItem)
                    )
        }
    }
}
