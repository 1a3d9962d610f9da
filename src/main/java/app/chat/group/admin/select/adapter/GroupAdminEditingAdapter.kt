/*
 * Shows a group's owner, admins and an optional invite header as a RecyclerView list, and forwards
 * taps, swipes and removal confirmations to GroupAdminEditorViewModel. Items arrive through
 * ListAdapter submissions and are diffed by DIFF_CALLBACK. onCreateViewHolder chooses the holder
 * type from getItemViewType and attaches click listeners once per holder, and onBindViewHolder
 * updates the recycled rows. The view model's editing state controls two things: whether admin
 * rows can be dragged, and which drag width a new member row gets.
 */
package app.chat.group.admin.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.ui.res.LayoutIds
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.BadgeBinding
import app.ixretro.presentation.binding.DragPanelBinding
import app.di.providers.GlideAccessor
import app.contacts.picker.candidate.MemberListItem
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import androidx.transition.TransitionManager
import app.fileserver.DisplayHelper
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorViewModel

internal class GroupAdminEditingAdapter(
    private val viewModel: GroupAdminEditorViewModel
) : ListAdapter<MemberListItem, GroupAdminEditingAdapter.BaseViewHolder>(DIFF_CALLBACK) {

    private val expandedWidth = DisplayHelper.dpToPx(72f)
    private var collapsedWidth: Int = 0

    override fun getItemViewType(position: Int): Int {
        // The header item gets its own layout id, and every other item, owner or admin, uses the
        // member row layout.
        return when (getItem(position)) {
            is MemberListItem.InviteMemberHeader -> LayoutIds.adminHeaderItem
            else -> LayoutIds.adminMemberItem
        }
    }

    private fun getWidthFor(expanded: Boolean): Int {
        return if (expanded) expandedWidth else collapsedWidth
    }

    private fun isDraggable(item: MemberListItem): Boolean {
        // Only admin rows can be swiped, and only while the view model reports it is not editing,
        // so owner rows and the header never drag.
        return !viewModel.isEditing() && item is MemberListItem.Admin
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind()
            is MemberViewHolder -> {
                val binding = holder.binding
                val item = getItem(position)
                (item as? MemberListItem.Admin)?.let {
                    with(binding) {
                        dragLayout.close(ViewIds.dragContent)
                        TransitionManager.beginDelayedTransition(contentLayout)
                        handleImage.visibility =
                            if (it.isEditMode) View.VISIBLE else View.GONE
                    }
                }

                with(binding) {
                    // Drag is enabled or disabled on every bind, because a recycled holder may
                    // have been an admin row before and now show the owner.
                    dragLayout.setVDHEnable(isDraggable(item))
                    holder.bind(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder = when (viewType) {
        LayoutIds.adminHeaderItem -> {
            val binding = BadgeBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            // The listener is attached once, at creation, and stays with the header holder across
            // every rebind.
            HeaderViewHolder(binding).also { holder ->
                holder.binding.root.throttledClicks {
                    viewModel.showDialog()
                }
            }
        }

        LayoutIds.adminMemberItem -> {
            val binding = DragPanelBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = MemberViewHolder(binding)
            binding.dragLayout.throttledClicks {
                // The item is looked up at tap time rather than captured at creation, because
                // holders are reused. getOrNull turns NO_POSITION (-1) into null, so taps during
                // detach or a list update are ignored.
                val item = currentList.getOrNull(holder.bindingAdapterPosition) ?: return@throttledClicks
                // Tapping the owner row does nothing, and any other row passes its userId to the
                // view model as the selection.
                if (item !is MemberListItem.Owner) {
                    viewModel.selectUserId(item.userId)
                }
            }
            // The handle and the action text open the same removal confirmation, and only for
            // admin rows.
            binding.handleImage.throttledClicks {
                val item = currentList.getOrNull(holder.bindingAdapterPosition)
                if (item is MemberListItem.Admin) {
                    showDeleteDialog(binding, item)
                }
            }
            binding.actionText.throttledClicks {
                val item = currentList.getOrNull(holder.bindingAdapterPosition)
                if (item is MemberListItem.Admin) {
                    showDeleteDialog(binding, item)
                }
            }
            // The drag limit is fixed when the holder is created, using expandedWidth (72dp
            // converted to px) when not editing and collapsedWidth otherwise. Holders created
            // earlier keep the limit chosen at that time.
            holder.also { setupDragLayout(binding, getWidthFor(!viewModel.isEditing())) }
        }

        else -> error("view type issue")
    }

    private fun setupDragLayout(
        _binding: DragPanelBinding,
        size: Int
    ) {
        // The drag behaviour is configured through the builder once per member holder, here with
        // the given size as the first drag limit argument.
        _binding.dragLayout.let { dragLayout ->
            ViewDragLayout.Builder(dragLayout).apply {
                setDock(1)
                setContentViewId(ViewIds.dragContent, 5)
                setDragLimit(size, collapsedWidth)
                setDragHelper(viewModel)
                create()
                build()
            }
        }
    }

    private fun showDeleteDialog(
        binding: DragPanelBinding,
        admin: MemberListItem.Admin
    ) {
        (binding.root to admin).let {
            // The localized message is filled in with the admin's nickname through String.format.
            val message = it.first.context
                .getString(AppStrings.removeAdminMessage)
                .format(it.second.nickname)

            it.first.context.showDialog(ColorRes.dialogButton) {
                setMessage(message)
                setPositiveButton(
                    AppStrings.removeAdminConfirm
                ) { _, _ ->
                    binding.dragLayout.close(ViewIds.dragContent)
                    // The panel is closed before the removal is requested, and cancelling also
                    // closes it, so no row stays open after the dialog.
                    viewModel.removeGroupAdmin(admin.userId)
                }
                setNegativeButton(AppStrings.cancel) { _, _ ->
                    binding.dragLayout.close(ViewIds.dragContent)
                }
            }
        }
    }

    /**
     * A shared base type lets one ListAdapter hold both the header and member holders.
     */
    abstract inner class BaseViewHolder(
        viewBinding: ViewBinding
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
        viewBinding.root
    )

    inner class MemberViewHolder(
        val binding: DragPanelBinding
    ) : BaseViewHolder(binding) {
        fun bind(
            vo: MemberListItem
        ) {
            // The header has no avatar or nickname, so binding it as a member is a no-op.
            if (vo is MemberListItem.InviteMemberHeader) return
            with(binding) {
                // Glide loads the avatar thumbnail into closeImage, cropped to a circle, and shows
                // the placeholder until the image is ready.
                GlideAccessor
                    .withView(root)
                    .load(vo.avatarThumbnail)
                    .placeholder(
                        AppDrawables.PlaceholderRes
                    ).transform(
                        CircleCrop()
                    ).into(closeImage)

                // Any occurrence of the current filterString in the nickname is coloured with the
                // keyword highlight colour.
                titleText.text =
                    vo.nickname.highlightKeyWords(
                        root.context,
                        vo.filterString,
                        ColorRes.keywordHighlight
                    )

                subtitleText.setText(
                    vo.getLabelResId()
                )
            }
        }

        /**
         * Owners get the owner label, and every other item gets the admin label.
         */
        private fun MemberListItem.getLabelResId(): Int {
            return when (this) {
                is MemberListItem.Owner -> AppStrings.ownerLabel
                else -> AppStrings.adminLabel
            }
        }
    }

    inner class HeaderViewHolder(
        val binding: BadgeBinding
    ) : BaseViewHolder(binding) {
        fun bind() {
            binding.titleText.setText(AppStrings.adminHeaderTitle)
        }
    }

    private companion object {
        val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<MemberListItem>() {
                override fun areItemsTheSame(
                    oldItem: MemberListItem,
                    newItem: MemberListItem
                ): Boolean {
                    // Compares admin ids, then owner ids, then header entries
                    return when {
                        // Type is checked before id, so an owner and an admin with the same userId
                        // count as different items. A role change therefore shows as a removal
                        // plus an insertion.
                        oldItem is MemberListItem.Admin && newItem is MemberListItem.Admin ->
                            oldItem.userId == newItem.userId
                        oldItem is MemberListItem.Owner && newItem is MemberListItem.Owner ->
                            oldItem.userId == newItem.userId
                        else -> oldItem is MemberListItem.InviteMemberHeader && oldItem == newItem
                    }
                }

                override fun areContentsTheSame(
                    oldItem: MemberListItem,
                    newItem: MemberListItem
                ): Boolean {
                    // Relies on equals, so a change in any field, such as isEditMode or
                    // filterString, makes the row rebind.
                    return oldItem == newItem
                }
            }
    }
}
