/*
 * Lists chat-history search results with two row kinds. ChatHistorySearchSingle items become
 * message rows, and every other item becomes a title-only header. getItemViewType maps the item
 * kind to 1 or 0, and onCreateViewHolder inflates the matching binding from that number, so the
 * two must stay in step. A message row shows the chat title, the found message with the query
 * highlighted, the time and the avatar. Tapping it navigates to the conversation at that message.
 * The diff callback compares message rows by messageId and treats all other contents as changed.
 */
package app.chat.search.adapter

import kotlinx.datetime.toKotlinLocalDateTime
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.alerts.consumers.DateFormatter
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.chat.list.SearchResultItem
import app.di.providers.GlideAccessor
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.IconLabelsBinding
import app.ixretro.presentation.binding.TitleOnlyBinding
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatHistoryCheckMoreAdapter:
    ListAdapter<SearchResultItem, ChatHistoryCheckMoreAdapter.BaseMoreViewHolder>(ChatMoreDiffCallback) {
    /**
     * onCreateViewHolder reads 0 as a header and every other value as a message row.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is SearchResultItem.ChatHistorySearchSingle -> 1
        else -> 0
    }

    override fun onBindViewHolder(holder: BaseMoreViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The shared base lets onBindViewHolder call bind without checking which kind of row it holds.
     */
    abstract inner class BaseMoreViewHolder(viewBinding: ViewBinding):
        RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(item: SearchResultItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMoreViewHolder {
        return when (viewType) {
            0 -> ChatMoreHeaderViewHolder(
                TitleOnlyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            else -> ChatHistoryMoreViewHolder(
                IconLabelsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }
    }

    inner class ChatMoreHeaderViewHolder(viewBinding: TitleOnlyBinding):
        BaseMoreViewHolder(viewBinding) {
        /**
         * Sets nothing, so a header row shows whatever the title-only layout contains when
         * inflated.
         */
        override fun bind(item: SearchResultItem) {
        }
    }

    inner class ChatHistoryMoreViewHolder(private val binding: IconLabelsBinding):
        BaseMoreViewHolder(binding) {
        override fun bind(item: SearchResultItem) {
            // If a non-message item reaches this holder, it returns and keeps whatever the row
            // showed before.
            if (item !is SearchResultItem.ChatHistorySearchSingle) return
            with (binding) {
                tvName.text = item.title
                // Marks the query inside the found message with the primary color, using the row's
                // context to resolve that color.
                tvLastMessage.text =
                    item.searchedMessage.highlightKeyWords(
                        binding.root.context,
                        item.queryString,
                        R.color.primary
                    )
                // toKotlinLocalDateTime converts a java.time LocalDateTime into the kotlinx type
                // that DateFormatter takes here.
                thirdLabel.text =
                    DateFormatter.formatDateTime(
                        binding.root.context,
                        item.time.toKotlinLocalDateTime()
                    )
                // Only a placeholder drawable is set here, unlike the chat list, which also sets
                // ic_group as the error drawable.
                GlideAccessor.withContext(binding.root.context)
                    .load(item.photoUrl)
                    .placeholder(R.drawable.ic_group)
                    .transform(CircleCrop())
                    .into(iconView)

                // A tap opens the conversation at the message; clicks count only while the row is
                // attached, because findNavController needs the view inside a NavHost. Each bind
                // sets the action again for the item just bound.
                root.throttledClicks {
                    // The lambda captures the item bound now; the arguments carry its group id,
                    // query and message id into the conversation screen.
                    root.findNavController()
                        .navigate(
                            R.id.conversation,
                            ConversationFragment.createArguments(
                                ConversationFragment.RequiredBundle(
                                    item.groupId,
                                    queryString = item.queryString,
                                    messageId = item.messageId
                                )
                            )
                        )
                }
            }
        }

    }

    /**
     * Identity uses whole-object equality, while contents compare only messageId. Any pair that is
     * not two message items reports different contents. So two equal headers count as the same
     * item but are always rebound.
     */
    object ChatMoreDiffCallback: DiffUtil.ItemCallback<SearchResultItem>() {

        override fun areItemsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean {
            return when {
                oldItem is SearchResultItem.ChatHistorySearchSingle && (newItem is SearchResultItem.ChatHistorySearchSingle) -> {
                    oldItem.messageId == newItem.messageId
                }
                else -> false
            }
        }
    }
}
