/*
 * Shows chat rows in a RecyclerView. Each row has a drag layout that reveals two buttons. The
 * adapter creates each holder and attaches three click listeners once, at creation. Those
 * listeners find the item at click time by looking up the holder's bindingAdapterPosition in
 * currentList, so none of them stores an item. Each bind fills the title, date, mute state, avatar
 * and the unread, draft and failure indicators, then sets up the drag layout again. The one view
 * model is shared by the adapter, its holders and the listeners: it is the drag helper and
 * receives the open, mute and delete actions.
 */
package app.chat.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alerts.consumers.DateFormatter
import app.alerts.consumers.TextUtils
import app.alerts.consumers.formatNumber
import app.chat.list.ChatItem
import app.di.providers.GlideAccessor
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.PlayerPanelBinding
import app.ixretro.presentation.ui.main.chat.ChatPageViewModel
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import app.fileserver.DisplayHelper
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatHistoryAdapter(
    val viewModel: ChatPageViewModel
):
    ListAdapter<ChatItem, ChatHistoryAdapter.ChatHistoryViewHolder>(ChatHistoryDiffCallback) {
    /**
     * Converted from 144 dp to pixels once per adapter and passed to every holder, so each row's
     * drag layout gets the same limit.
     */
    private val dragLimitPx = DisplayHelper.dpToPx(144.0f)

    // exposed for the click listeners
    public override fun getItem(position: Int): ChatItem = super.getItem(position)

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        // Only the holder's views change on rebinding; the listeners set at creation stay valid
        // because they resolve the item when clicked.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        // Listeners are attached here, not in bind, so each holder gets them once. They receive
        // the holder so they can read its current position instead of the position at creation
        // time.
        return ChatHistoryViewHolder(
            PlayerPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel,
            dragLimitPx
        ).apply {
            // click listener for the drag layout
            binding.dragLayout.setOnClickListener(ChatHistoryOpenClickListener(this, binding, this@ChatHistoryAdapter))
            // click listener For button 1
            binding.primaryText.setOnClickListener(ChatHistoryRemoveClickListener(binding, this, binding, this@ChatHistoryAdapter))
            // click listener For button 2
            binding.secondaryText.setOnClickListener(ChatHistoryOptionsClickListener(binding, this, binding, this@ChatHistoryAdapter))
        }
    }

    /**
     * The chat id decides identity, so a changed chat keeps its row; whole-item equality decides
     * whether the contents match.
     */
    object ChatHistoryDiffCallback: DiffUtil.ItemCallback<ChatItem>() {

        override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The binding is public because the adapter and the click listeners reach dragLayout and the
     * two buttons through it.
     */
    class ChatHistoryViewHolder(
        val binding: PlayerPanelBinding,
        private val viewModel: ChatPageViewModel,
        private val dragLimitPx: Int,
    ): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatItem) {
            with(binding) {
                // set title
                val title = if (item.isGroup) {
                    // Group titles are cut by truncateWithEllipsis to a maximum length of 12, then
                    // followed by the formatted member count in parentheses. One-to-one chats show
                    // the full title.
                    TextUtils.truncateWithEllipsis(item.title, maxLength = 12) + "(${item.memberCount.formatNumber()})"
                } else {
                    item.title
                }
                // write off
                val isWrittenOff = item.writtenOff
                captionText.text = title
                // The written-off label is visible only for written-off chats. The same flag dims
                // the avatar to half opacity below.
                statusText.isGone = !isWrittenOff
                titleText.text =
                    DateFormatter.formatDateTime(binding.root.context, item.time)

                // mute icon
                iconCenter.isGone = !item.isMute
                iconRight.alpha = if (isWrittenOff) 0.5f else 1f

                GlideAccessor.withContext(binding.root.context)
                    .load(item.photoUrl)
                    .placeholder(R.drawable.ic_group)
                    .error(R.drawable.ic_group)
                    .transform(CircleCrop())
                    .into(iconRight)
                // The second button's label follows the mute state; a click on it hands this item
                // to updateGroupNotifyStatus.
                secondaryText.text = if (item.isMute) {
                    root.context.getText(R.string.un_mute)
                } else {
                    root.context.getText(R.string.mute)
                }
                bindUnreadBadge(item)
                // Runs on every bind, so a recycled row gets a freshly built drag configuration.
                setupDragLayout(binding)
            }
        }

        private fun bindUnreadBadge(item: ChatItem) {
            with(binding) {
                val unReadCount = item.unreadMessageCount
                val showUnreadBadge = unReadCount > 0
                val failureBadge = item.hasFailure

                // A draft is shown only when there are no unread messages and no failure. For
                // example, a chat with a draft and 2 unread messages shows its last message
                // instead.
                if (item.draftMessage.isNotEmpty() && !showUnreadBadge && !failureBadge) {
                    subtitleText.text = TextUtils.buildColoredText(listOf(
                        root.context.getString(R.string.message_draft_label),
                        " " + item.draftMessage
                    ), listOf(
                        ContextCompat.getColor(root.context, R.color.warning),
                        ContextCompat.getColor(root.context, R.color.font_primary))
                    )
                } else {
                    subtitleText.text = item.lastMessage
                    subtitleText.setTextColor(
                        ContextCompat.getColor(root.context, R.color.font_minor)
                    )
                }
                // The count is capped at 999, and a capped value gets a plus sign. For example,
                // 1500 becomes 999 and shows "999+", exactly 999 also shows "999+", and 42 shows
                // "42".
                timeText.text = item.unreadMessageCount.coerceAtMost(999)
                    .let { if (it == 999) "$it+" else "$it" }
                timeText.isVisible = showUnreadBadge
                // The failure icon shows only when there is a failure and no unread badge, so the
                // unread badge takes precedence. For example, 3 unread plus a failure shows the
                // badge and hides the icon.
                iconLeft.isGone =
                    !(!showUnreadBadge && failureBadge)
            }
        }

        /**
         * Builds a new drag configuration around the row's dragLayout, with the adapter's 144 dp
         * limit and the view model as drag helper. create() is called before build().
         */
        private fun setupDragLayout(binding: PlayerPanelBinding) {
            // prepare drag layout
            ViewDragLayout.Builder(binding.dragLayout).apply {
                setDock(1)
                setContentViewId(R.id.drag_content_layout, 5)
                setDragLimit(dragLimitPx, 0)
                setDragHelper(viewModel)
                create()
                build()
            }
        }
    }
}
