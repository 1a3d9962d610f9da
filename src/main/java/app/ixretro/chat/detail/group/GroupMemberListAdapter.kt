/*
 * Shows a group's members in a diffed list where an invite-member header row sits beside member
 * rows. Member rows hold a swipe-to-reveal delete menu, built once per holder through the
 * ViewDragLayout builder. Click handlers are set when a holder is created and look up the item by
 * adapter position at click time, so they follow whatever item the holder is bound to later.
 * Tapping a row asks the view model for that user. The remove controls show a confirmation dialog
 * that ends in the view model's deleteMembers call. Edit mode and the member's role decide whether
 * the remove control shows and whether the row can be dragged.
 */
package app.ixretro.chat.detail.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.pelbebex.core.data.chat.Role
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.ui.res.LayoutIds
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.BadgeBinding
import app.ixretro.presentation.binding.DragPanelBinding2
import app.di.providers.GlideAccessor
import app.contacts.picker.candidate.MemberListItem
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import app.fileserver.DisplayHelper
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListViewModel
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class GroupMemberListAdapter(
    private val viewModel: GroupMemberListViewModel
) : ListAdapter<MemberListItem, GroupMemberListAdapter.BaseViewHolder>(
    object : DiffUtil.ItemCallback<MemberListItem>() {

        override fun areItemsTheSame(oldItem: MemberListItem, newItem: MemberListItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MemberListItem, newItem: MemberListItem): Boolean {
            return (oldItem as? MemberListItem.Member)?.userId == (newItem as? MemberListItem.Member)?.userId ||
                    (oldItem as? MemberListItem.Admin)?.userId == (newItem as? MemberListItem.Admin)?.userId ||
                    (oldItem as? MemberListItem.Owner)?.userId == (newItem as? MemberListItem.Owner)?.userId ||
                    (oldItem as? MemberListItem.InviteMemberHeader) == (newItem as? MemberListItem.InviteMemberHeader)
        }

    }
) {

    // Passed as the second drag limit; nothing in this class reassigns it, so it stays 0.
    private var extraSpacing = 0
    // The swipe distance for the delete menu, 72dp turned into pixels for the current screen.
    private val dragWidth = DisplayHelper.dpToPx(72.0f)

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            // Layout ids double as view types, so onCreateViewHolder can branch on the same
            // constants.
            item is MemberListItem.InviteMemberHeader -> LayoutIds.addMemberItem
            else -> LayoutIds.memberItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            LayoutIds.memberItem -> {
                MemberViewHolder(
                    DragPanelBinding2.inflate(LayoutInflater.from(parent.context), parent, false),
                    viewModel
                ).also { holder ->
                    holder.binding.dragLayout.throttledClicks {
                        // bindingAdapterPosition can be -1 while the list is changing, and
                        // getOrNull then returns null, so the tap is ignored rather than throwing.
                        currentList.getOrNull(holder.bindingAdapterPosition)?.let { viewModel.getUserWithUserId(it.userId) }
                    }
                    holder.binding.imageBottom.throttledClicks {
                        val item = currentList.getOrNull(holder.bindingAdapterPosition) ?: return@throttledClicks
                        // The header uses its own holder and never reaches here through a member
                        // row, and this check keeps it out of the remove dialog.
                        if (item !is MemberListItem.InviteMemberHeader) {
                            showRemoveDialog(holder.binding, item)
                        }
                    }
                    // The subtitle is a second target for the same remove dialog as the bottom
                    // image.
                    holder.binding.subtitleText.throttledClicks {
                        val item = currentList.getOrNull(holder.bindingAdapterPosition) ?: return@throttledClicks
                        if (item !is MemberListItem.InviteMemberHeader) {
                            showRemoveDialog(holder.binding, item)
                        }
                    }

                    // Runs once per holder, not per bind, so the drag settings last while the
                    // holder is recycled.
                    holder.binding.setupDragLayout()
                }
            }

            LayoutIds.addMemberItem -> {
                AddMemberViewHolder(
                    BadgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ).also { holder ->
                    holder.binding.root.throttledClicks {
                        // The whole header row opens the view model's dialog, and the header needs
                        // no binding per position.
                        viewModel.showDialog()
                    }
                }
            }

            else -> {
                // Any view type other than the two layout ids throws IllegalStateException.
                error("view type not match")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        // Only member rows need binding, because the header's click handler was set at creation.
        if (holder is MemberViewHolder) {
            holder.bind(item)
        }
    }

    private fun DragPanelBinding2.setupDragLayout() {
        ViewDragLayout.Builder(dragLayout).apply {
            setDock(1)
            setContentViewId(ViewIds.deleteMenu, 5)
            // dragWidth caps how far the row slides, and extraSpacing is passed along with it.
            setDragLimit(dragWidth, extraSpacing)
            setDragHelper(viewModel)
            create()
            build()
        }
    }

    abstract class BaseViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)

    class MemberViewHolder(
        val binding: DragPanelBinding2,
        val viewModel: GroupMemberListViewModel
    ) : BaseViewHolder(binding) {

        fun bind(vo: MemberListItem) {
            // Closing the menu first stops a recycled holder from showing a half-open swipe left
            // over from its previous item.
            binding.dragLayout.close(ViewIds.deleteMenu)
            // The bottom image, a remove trigger, shows only in edit mode.
            binding.imageBottom.visibility = if (vo.isEditMode) View.VISIBLE else View.GONE

            binding.root.context.apply {
                // Parts of the nickname that match the current filter string are coloured with the
                // keyword highlight colour.
                binding.titleText.text = vo.nickname.highlightKeyWords(
                    this,
                    vo.filterString,
                    ColorRes.keywordHighlight
                )

                GlideAccessor.withContext(this)
                    .load(vo.avatarThumbnail)
                    .placeholder(AppDrawables.avatarPlaceholder)
                    .transform(CircleCrop())
                    .into(binding.imageSide)

                // Only owners and admins get a badge, and the badge card is hidden for everyone
                // else.
                val resId: Int? = when (vo.userRole) {
                    is Role.Owner -> AppDrawables.ownerBadge
                    is Role.Admin -> AppDrawables.adminBadge
                    else -> null
                }
                binding.card.visibility = if (resId != null) View.VISIBLE else View.GONE
                resId?.let {
                    GlideAccessor.withContext(this).load(it)
                        .into(binding.imageTop)
                }
            }

            // Dragging is turned on only for members this user may remove, and it is set on every
            // bind because holders are reused.
            binding.dragLayout.setVDHEnable(canRemove(vo))
        }

        fun canRemove(item: MemberListItem): Boolean {
            // Needs a non-null userRole, and a null role throws NullPointerException here. Removal
            // is blocked while the view model reports editing.
            return !viewModel.isEditing() && viewModel.canChangeRoleOf(item.userRole!!)
        }

    }

    class AddMemberViewHolder(
        val binding: BadgeBinding
    ) : BaseViewHolder(binding)

    private fun showRemoveDialog(binding: DragPanelBinding2, item: MemberListItem) {
        val context = binding.root.context
        /**
         * The member's nickname is put into the localized removal message.
         */
        val message = String.format(context.getString(AppStrings.removeMemberFromGroup), item.nickname)
        context.showDialog(ColorRes.dialogAccent) {
            setMessage(message)
            // Both buttons close the delete menu, and only confirm calls deleteMembers with this
            // member's id.
            setPositiveButton(AppStrings.confirm) { _, _ ->
                binding.dragLayout.close(ViewIds.deleteMenu)
                viewModel.deleteMembers(item.userId)
            }
            setNegativeButton(AppStrings.cancel) { _, _ ->
                binding.dragLayout.close(ViewIds.deleteMenu)
            }
        }
    }

}
