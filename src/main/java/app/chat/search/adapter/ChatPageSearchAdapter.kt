/*
 * Shows chat search results in one RecyclerView: section headers, matched friends and groups,
 * their "more" footers, single and grouped message-history hits, and dividers. getItemViewType
 * maps each SearchResultItem subtype to a view-type constant, onCreateViewHolder inflates the
 * matching binding and attaches one throttled click handler per holder, and onBindViewHolder
 * passes the item to that holder's bind. At click time, each handler looks the item up again by
 * the holder's absoluteAdapterPosition, so it acts on whatever row the holder shows now. Clicks
 * either call ChatPageViewModel or navigate through the row view's NavController, and list updates
 * are diffed with SearchDiffCallback.
 */
package app.chat.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.alerts.consumers.TextUtils
import app.alerts.consumers.formatNumber
import app.alerts.consumers.highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.chat.list.SearchResultItem
import app.di.providers.GlideAccessor
import app.ixretro.presentation.binding.IconLabelsBinding
import app.ixretro.presentation.binding.ImageCaptionBinding
import app.ixretro.presentation.binding.LabelBinding
import app.ixretro.presentation.binding.LabelOnlyBinding
import app.ixretro.presentation.binding.RootOnlyBinding
import app.ixretro.presentation.ui.main.chat.ChatPageViewModel
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment
import app.ixretro.presentation.ui.main.chat.search.ChatHistoryCheckMoreFragment
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.ui.res.ViewIds
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * The view model is only used by click handlers. Binding reads everything from the submitted
 * SearchResultItem list.
 */
class ChatPageSearchAdapter(private val viewModel: ChatPageViewModel) :
    ListAdapter<SearchResultItem, ChatPageSearchAdapter.BaseViewHolder>(SearchDiffCallback) {

    /**
     * Click handlers are attached once here, not in bind, so a recycled holder never keeps a
     * listener tied to an old item. absoluteAdapterPosition is NO_POSITION (-1) while a holder is
     * not bound to a position, and getOrNull(-1) returns null, so such clicks do nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(LabelBinding.inflate(inflater, parent, false))
            VIEW_TYPE_PERSON -> PersonViewHolder(ImageCaptionBinding.inflate(inflater, parent, false)).also { holder ->
                holder.binding.root.throttledClicks {
                    // The type check guards against the position now holding a different kind of
                    // item after a list update.
                    val data = currentList.getOrNull(holder.absoluteAdapterPosition)
                    if (data is SearchResultItem.FriendSearch) {
                        // Only the friend's userId is passed. The view model decides what opening
                        // a direct chat involves.
                        viewModel.addDirectGroup(data.userId)
                    }
                }
            }

            VIEW_TYPE_PERSON_MORE -> {
                val binding = LabelOnlyBinding.inflate(inflater, parent, false)
                FriendMoreViewHolder(binding).also { holder ->
                    binding.root.throttledClicks {
                        val data = currentList.getOrNull(holder.absoluteAdapterPosition)
                        if (data is SearchResultItem.FriendFooter) {
                            // The footer carries the query and the remaining matches, so the
                            // destination gets them as arguments. The literal "type.friend" is
                            // what separates this call from the group footer's "type.group" below.
                            binding.root.findNavController().navigate(
                                ViewIds.checkMoreSearch,
                                ChatFriendAndGroupCheckMoreFragment.newArguments(
                                    toolBarTitle = binding.root.context.getString(AppStrings.chat),
                                    queryString = data.queryString,
                                    type = "type.friend",
                                    moreList = data.moreList
                                )
                            )
                        }
                    }
                }
            }

            VIEW_TYPE_GROUP -> GroupViewHolder(ImageCaptionBinding.inflate(inflater, parent, false)).also { holder ->
                holder.binding.root.throttledClicks {
                    // Returns early when the position has no item. Unlike the other handlers, this
                    // one casts instead of checking the type.
                    val data = (currentList.getOrNull(holder.absoluteAdapterPosition) ?: return@throttledClicks) as SearchResultItem.GroupSearch
                    // Opens the group with no query and no message id, unlike chat-history rows,
                    // which pass both.
                    viewModel.openConversation(data.groupId, null, null)
                }
            }

            VIEW_TYPE_GROUP_MORE -> {
                val binding = LabelOnlyBinding.inflate(inflater, parent, false)
                GroupMoreViewHolder(binding).also { holder ->
                    binding.root.throttledClicks {
                        val data = currentList.getOrNull(holder.absoluteAdapterPosition)
                        if (data is SearchResultItem.GroupFooter) {
                            binding.root.findNavController().navigate(
                                ViewIds.checkMoreSearch,
                                ChatFriendAndGroupCheckMoreFragment.newArguments(
                                    toolBarTitle = binding.root.context.getString(AppStrings.chat),
                                    queryString = data.queryString,
                                    type = "type.group",
                                    moreList = data.moreList
                                )
                            )
                        }
                    }
                }
            }

            VIEW_TYPE_CHAT -> ChatViewHolder(IconLabelsBinding.inflate(inflater, parent, false)).also { holder ->
                holder.binding.root.throttledClicks {
                    val data = currentList.getOrNull(holder.absoluteAdapterPosition)
                    if (data is SearchResultItem.ChatHistorySearchSingle) {
                        // Passes the query and the matched messageId along with the conversation
                        // id.
                        viewModel.openConversation(data.groupId, data.queryString, data.messageId)
                    }
                }
            }

            VIEW_TYPE_HISTORY -> HistoryViewHolder(IconLabelsBinding.inflate(inflater, parent, false)).also { holder ->
                holder.binding.root.throttledClicks {
                    val data = currentList.getOrNull(holder.absoluteAdapterPosition)
                    if (data is SearchResultItem.ChatHistorySearchMultiple) {
                        // A grouped hit navigates to the history screen with its title and the
                        // full message list, rather than opening a conversation directly.
                        holder.binding.root.findNavController().navigate(
                            ViewIds.checkMoreHistory, ChatHistoryCheckMoreFragment.newArgs(
                                data.title, data.messages
                            )
                        )
                    }
                }
            }

            // Dividers get no click handler. Any view type not listed here fails through error()
            // with an IllegalStateException.
            VIEW_TYPE_DIV -> DividerViewHolder(RootOnlyBinding.inflate(inflater, parent, false))
            else -> error("onCreateViewHolder view type not match")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // getItem reads from the list most recently applied by ListAdapter, which is the same list
        // that currentList exposes to the click handlers.
        holder.bind(getItem(position))
    }


    override fun getItemViewType(position: Int): Int {
        // The when has no else branch. So a new SearchResultItem subtype needs a branch here
        // before this compiles, plus a holder in onCreateViewHolder. EmptySearch is rendered as a
        // divider.
        return when (getItem(position)) {
            is SearchResultItem.SearchHeader -> VIEW_TYPE_HEADER
            is SearchResultItem.FriendSearch -> VIEW_TYPE_PERSON
            is SearchResultItem.FriendFooter -> VIEW_TYPE_PERSON_MORE
            is SearchResultItem.GroupSearch -> VIEW_TYPE_GROUP
            is SearchResultItem.GroupFooter -> VIEW_TYPE_GROUP_MORE
            is SearchResultItem.EmptySearch -> VIEW_TYPE_DIV
            is SearchResultItem.ChatHistorySearchSingle -> VIEW_TYPE_CHAT
            is SearchResultItem.ChatHistorySearchMultiple -> VIEW_TYPE_HISTORY
        }
    }

    /**
     * Every holder receives the base SearchResultItem type and ignores items that are not its own.
     */
    abstract class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: SearchResultItem)
    }

    /**
     * The header text comes from a string resource id, so it follows the device locale.
     */
    class HeaderViewHolder(val binding: LabelBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) {
            when (item) {
                is SearchResultItem.SearchHeader -> binding.label.setText(item.stringResId)
                else -> Unit
            }
        }
    }

    class PersonViewHolder(val binding: ImageCaptionBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) {
            when (item) {
                is SearchResultItem.FriendSearch -> {
                    // The nickname is shown with the query string highlighted in the highlight
                    // colour.
                    binding.tvName.text = highlightKeyWords(
                        description = item.nickname, context = binding.root.context, textToHighlight = item.queryString, highlightTextColor = ColorRes.highlight
                    )
                    // The avatar loads through Glide, cropped to a circle, with a placeholder
                    // shown until the image arrives.
                    GlideAccessor.withContext(binding.root.context).load(item.photoUrl).placeholder(AppDrawables.PlaceholderRes)
                        .transform(CircleCrop())
                        .into(binding.iconView)
                }

                else -> Unit
            }
        }
    }

    /**
     * Declared inner, so it keeps a reference to the enclosing adapter. The other holders are
     * nested classes.
     */
    inner class GroupViewHolder(val binding: ImageCaptionBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) {
            when (item) {
                is SearchResultItem.GroupSearch -> {
                    binding.tvName.text = highlightKeyWords(
                        description = item.groupTitle, context = binding.root.context, textToHighlight = item.queryString, highlightTextColor = ColorRes.highlight
                    )
                    GlideAccessor.withContext(binding.root.context).load(item.photoUrl).placeholder(AppDrawables.PlaceholderRes)
                        .transform(CircleCrop())
                        .into(binding.iconView)
                }

                else -> Unit
            }
        }
    }

    class ChatViewHolder(val binding: IconLabelsBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) {
            when (item) {
                is SearchResultItem.ChatHistorySearchSingle -> {
                    // Group titles are cut to 12 characters with an ellipsis, and the formatted
                    // member count follows in parentheses. For example, a group with 35 members
                    // shows its shortened title followed by "(35)" as formatNumber renders it.
                    // Direct chats show the full title.
                    binding.tvName.text = run {
                        if (item.isGroup) {
                            val shorten = TextUtils.truncateWithEllipsis(item.title, 12)
                            shorten + "(${item.memberCount.formatNumber()})"
                        } else {
                            item.title
                        }
                    }
                    // The second line is the matched message with the query highlighted.
                    binding.tvLastMessage.text = highlightKeyWords(
                        description = item.searchedMessage, context = binding.root.context, textToHighlight = item.queryString, highlightTextColor = ColorRes.highlight
                    )
                    GlideAccessor.withContext(binding.root.context).load(item.photoUrl).placeholder(AppDrawables.PlaceholderRes)
                        .transform(CircleCrop())
                        .into(binding.iconView)
                }

                else -> Unit
            }
        }
    }

    class HistoryViewHolder(val binding: IconLabelsBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) {
            when (item) {
                is SearchResultItem.ChatHistorySearchMultiple -> {
                    binding.tvName.text = run {
                        // first() requires a non-empty messages list. The group flag and member
                        // count come from the first message, while the title and photo come from
                        // the item itself.
                        val dm = item.messages.first()
                        if (dm.isGroup) {
                            val shorten = TextUtils.truncateWithEllipsis(item.title, 12)
                            shorten + "(${dm.memberCount.formatNumber()})"
                        } else {
                            item.title
                        }
                    }
                    // Shows a summary built from the localized format string and the number of
                    // matched messages, instead of any message text.
                    binding.tvLastMessage.text = String.format(binding.root.context.getString(AppStrings.messageRecordAndroid), item.messages.size)
                    GlideAccessor.withContext(binding.root.context).load(item.photoUrl).placeholder(AppDrawables.PlaceholderRes)
                        .transform(CircleCrop())
                        .into(binding.iconView)
                }

                else -> Unit
            }
        }
    }

    /**
     * The footer's label comes from its layout, so bind has nothing to set. The navigation data is
     * read when the footer is clicked.
     */
    class FriendMoreViewHolder(binding: LabelOnlyBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) = when (item) {
            is SearchResultItem.FriendFooter -> Unit
            else -> Unit
        }
    }

    /**
     * Same as the friend footer. Only the click handler in onCreateViewHolder differs.
     */
    class GroupMoreViewHolder(binding: LabelOnlyBinding) : BaseViewHolder(binding) {
        override fun bind(item: SearchResultItem) = when (item) {
            is SearchResultItem.GroupFooter -> Unit
            else -> Unit
        }
    }

    class DividerViewHolder(binding: RootOnlyBinding) : BaseViewHolder(binding) {
        /**
         * A divider has no data to show.
         */
        override fun bind(item: SearchResultItem) = Unit
    }

    /**
     * areItemsTheSame uses equals, so whether two items count as the same row is whatever each
     * subtype's equals defines. areContentsTheSame is only consulted for pairs that already passed
     * that check.
     */
    object SearchDiffCallback : DiffUtil.ItemCallback<SearchResultItem>() {
        override fun areItemsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean = oldItem == newItem

        /**
         * Compares one key field per subtype. A pair of different subtypes is never the same
         * content.
         */
        override fun areContentsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean = when {
            oldItem is SearchResultItem.SearchHeader && newItem is SearchResultItem.SearchHeader -> {
                oldItem.stringResId == newItem.stringResId
            }

            oldItem is SearchResultItem.FriendSearch && newItem is SearchResultItem.FriendSearch -> {
                oldItem.userId == newItem.userId
            }

            oldItem is SearchResultItem.FriendFooter && newItem is SearchResultItem.FriendFooter -> {
                oldItem.queryString == newItem.queryString
            }

            oldItem is SearchResultItem.GroupSearch && newItem is SearchResultItem.GroupSearch -> {
                oldItem.groupId == newItem.groupId
            }

            oldItem is SearchResultItem.GroupFooter && newItem is SearchResultItem.GroupFooter -> {
                oldItem.queryString == newItem.queryString
            }

            oldItem is SearchResultItem.ChatHistorySearchSingle && newItem is SearchResultItem.ChatHistorySearchSingle -> {
                // A single hit is identified by its messageId alone.
                oldItem.messageId == newItem.messageId
            }

            oldItem is SearchResultItem.ChatHistorySearchMultiple && newItem is SearchResultItem.ChatHistorySearchMultiple -> {
                // Grouped hits are compared only by title, so a different message count under the
                // same title counts as unchanged content here.
                oldItem.title == newItem.title
            }

            oldItem is SearchResultItem.EmptySearch && newItem is SearchResultItem.EmptySearch -> {
                oldItem == newItem
            }

            else -> false
        }
    }


    /**
     * These view-type ids only need to be distinct from each other. getItemViewType and
     * onCreateViewHolder must use the same constants.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_PERSON = 1
        private const val VIEW_TYPE_PERSON_MORE = 2
        private const val VIEW_TYPE_GROUP = 3
        private const val VIEW_TYPE_GROUP_MORE = 4
        private const val VIEW_TYPE_CHAT = 5
        private const val VIEW_TYPE_HISTORY = 6
        private const val VIEW_TYPE_DIV = 10
    }


}
