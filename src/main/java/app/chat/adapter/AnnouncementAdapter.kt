/*
 * Displays announcement items in a RecyclerView list, diffing rows by quoted message id so list
 * updates change single rows. Each bind shows the quoted sender name and content. It shows the
 * action button only in single chats or when the operator is an Owner or Admin. It routes row and
 * button clicks to the two nullable callbacks, which are read when the click happens, so they may
 * be assigned after rows are bound.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alerts.consumers.throttledClicks as onClickSuspend
import app.ixretro.presentation.binding.DividerActionBinding
import chat.message.item.AnnouncementItem
import app.pelbebex.core.data.chat.Role
import app.chat.entity.GroupType

/**
 * Adapter of announcement messages.
 *
 */
class AnnouncementAdapter : ListAdapter<AnnouncementItem, AnnouncementAdapter.AnnouncementViewHolder>(object : DiffUtil.ItemCallback<AnnouncementItem>() {
    /**
     * Row identity is the quoted message id, so two announcements quoting the same message are
     * treated as the same row.
     */
    override fun areItemsTheSame(oldItem: AnnouncementItem, newItem: AnnouncementItem): Boolean {
        return oldItem.quoteMessageId == newItem.quoteMessageId
    }

    /**
     * Uses AnnouncementItem's equals, so a row is rebound only when equals reports a difference.
     */
    override fun areContentsTheSame(oldItem: AnnouncementItem, newItem: AnnouncementItem): Boolean {
        return oldItem == newItem
    }
}) {
    // Gets the quoteMessageId when the action button is clicked; while null, button clicks do
    // nothing.
    var onTextClick: ((String) -> Unit)? = null
    // Gets the whole bound item when the row itself is clicked.
    var onItemClick: ((AnnouncementItem) -> Unit)? = null

    /**
     * View holder of announcement list item
     */
    inner class AnnouncementViewHolder(val viewBinding: DividerActionBinding) : RecyclerView.ViewHolder(viewBinding.root)

    override fun onBindViewHolder(holder: AnnouncementViewHolder, position: Int) {
        getItem(position).apply {
            with(holder.viewBinding) {
                titleText.text = quoteMessageSenderName
                subtitleText.text = quoteMessageContent
                // Example: a group chat whose operator has neither Owner nor Admin role hides the
                // button, while a Single chat shows it whatever the role.
                actionButton.visibility = if (groupType == GroupType.Single
                    || operatorUserRole is Role.Owner
                    || operatorUserRole is Role.Admin
                ) View.VISIBLE else View.GONE

                // The lambda captures this bind's item, so the id sent is the one bound at this
                // position.
                actionButton.onClickSuspend {
                    onTextClick?.invoke(quoteMessageId)
                }
                root.onClickSuspend {
                    onItemClick?.invoke(this@apply)
                }

                // Set on every bind, so a recycled row always shows its divider.
                divider.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementViewHolder =
        AnnouncementViewHolder(
            DividerActionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
}
