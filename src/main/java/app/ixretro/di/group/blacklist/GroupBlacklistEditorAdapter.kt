/*
 * Renders a group's blacklist as a RecyclerView list of one invite header row plus one swipeable
 * row per blacklisted member, diffed from MemberListItem lists handed to the ListAdapter. Tapping
 * the header calls showDialog on the view model. In a member row, the remove button or the
 * subtitle opens a confirmation dialog, and confirming calls viewModel.removeFromGroupBlacklist
 * with that row's user id. Edit mode is read from two places: each item's isEditMode shows the
 * remove button at bind time, and viewModel.isEditing() sets whether dragging is allowed when a
 * row's holder is created.
 */
package app.ixretro.di.group.blacklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.BadgeBinding
import app.ixretro.presentation.binding.DragPanelBinding2
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorViewModel
import app.di.providers.GlideAccessor
import app.contacts.picker.candidate.MemberListItem
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import app.fileserver.DisplayHelper
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class GroupBlacklistEditorAdapter(
    private val viewModel: GroupBlacklistEditorViewModel
) : ListAdapter<MemberListItem, GroupBlacklistEditorAdapter.BaseViewHolder>(
    object : DiffUtil.ItemCallback<MemberListItem>() {
        /**
         * Two blacklist rows match when their user ids match, and two invite headers match when
         * they are equal. A blacklist row never matches a header, because each check requires both
         * items to be of the same type, so the header row is always rebuilt on its own.
         */
        override fun areItemsTheSame(oldItem: MemberListItem, newItem: MemberListItem): Boolean =
            (oldItem is MemberListItem.Blacklist && newItem is MemberListItem.Blacklist && oldItem.userId == newItem.userId) ||
                    (oldItem is MemberListItem.InviteMemberHeader && oldItem == newItem)

        override fun areContentsTheSame(oldItem: MemberListItem, newItem: MemberListItem): Boolean =
            oldItem == newItem
    }
) {
    // Always 0 here; it is passed as the second drag-limit argument for every row.
    private var swipeOffset = 0
    // The 72 dp drag limit, converted to pixels once per adapter.
    private val swipeThresholdPx = DisplayHelper.dpToPx(72f)

    // Layout ids serve as view type keys, and onCreateViewHolder switches on these same two
    // values.
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is MemberListItem.InviteMemberHeader -> R.layout.empty
        is MemberListItem.Blacklist -> R.layout.member
        else -> throw IllegalStateException("not match item type")
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is EmptyViewHolder) {
            holder.bindEmptyText()
        } else if (holder is ItemViewHolder) {
            if (item !is MemberListItem.Blacklist) return
            // Closes any delete menu left open on a recycled view, so a rebound row never shows
            // another member's open swipe.
            holder.viewBinding.dragLayout.close(R.id.deleteMenu)
            // Animates the show or hide of the remove button when edit mode flips.
            TransitionManager.beginDelayedTransition(holder.viewBinding.contentLayout)
            holder.viewBinding.imageBottom.visibility = if (item.isEditMode) View.VISIBLE else View.GONE
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            R.layout.empty -> {
                val binding = BadgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = EmptyViewHolder(binding)
                binding.root.throttledClicks { viewModel.showDialog() }
                holder
            }
            R.layout.member -> {
                val binding = DragPanelBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ItemViewHolder(binding)
                binding.imageBottom.throttledClicks {
                    // The position is read at click time, not captured at bind time. After a
                    // removal it can be NO_POSITION (-1), and getOrNull then gives null, so no
                    // dialog opens.
                    val itemVo = currentList.getOrNull(holder.bindingAdapterPosition)
                    if (itemVo is MemberListItem.Blacklist) showRemoveDialog(binding, itemVo)
                }
                binding.subtitleText.throttledClicks {
                    val itemVo = currentList.getOrNull(holder.bindingAdapterPosition)
                    if (itemVo is MemberListItem.Blacklist) showRemoveDialog(binding, itemVo)
                }
                setupDragLayout(binding)
                // Read only when the holder is created; rebinding does not change it.
                binding.dragLayout.setVDHEnable(!viewModel.isEditing())
                holder
            }
            else -> throw IllegalStateException("view type issue")
        }
    }

    // Gives every member row the same drag setup, with the deleteMenu view as the revealed content
    // and the view model as the drag helper.
    private fun setupDragLayout(binding: DragPanelBinding2) {
        ViewDragLayout.Builder(binding.dragLayout).apply {
            setDock(1)
            setContentViewId(R.id.deleteMenu, 5)
            setDragLimit(swipeThresholdPx, swipeOffset)
            setDragHelper(viewModel)
            create()
            build()
        }
    }

    // Both dialog buttons close the swiped menu. Only confirming removes the member, by user id;
    // the list then updates through the next submitted list.
    private fun showRemoveDialog(binding: DragPanelBinding2, itemVo: MemberListItem.Blacklist) {
        val context = binding.root.context
        val message = String.format(
            context.getString(R.string.remove_from_blacklist_message),
            itemVo.nickname
        )
        context.showDialog(R.color.dialog_style) {
            setMessage(message)
            setPositiveButton(R.string.confirm) { _, _ ->
                binding.dragLayout.close(R.id.deleteMenu)
                viewModel.removeFromGroupBlacklist(itemVo.userId)
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                binding.dragLayout.close(R.id.deleteMenu)
            }
        }
    }

    // Common supertype so the adapter's single holder type covers both the header and member
    // holders.
    abstract inner class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)

    inner class ItemViewHolder(val viewBinding: DragPanelBinding2) : BaseViewHolder(viewBinding) {

        fun bind(vo: MemberListItem.Blacklist) {
            // Shows the placeholder while the avatar loads and crops the result to a circle.
            GlideAccessor.with(viewBinding.root)
                .load(vo.avatar)
                .placeholder(R.drawable.avatar)
                .transform(CircleCrop())
                .into(viewBinding.imageSide)
            // Highlights the current search text inside the nickname.
            viewBinding.titleText.text =
                vo.nickname.highlightKeyWords(viewBinding.root.context, vo.filterString, R.color.highlight)
        }

    }

    inner class EmptyViewHolder(private val viewBinding: BadgeBinding) : BaseViewHolder(viewBinding) {
        fun bindEmptyText() {
            // The header row always shows the empty-blacklist text and binds no item data.
            viewBinding.titleText.setText(R.string.empty_blacklist)
        }
    }
}
