/*
 * Shows a list of group permission options as rows with a title, an optional description and an
 * optional tinted icon, and reports the tapped option to the constructor's callback. New lists go
 * through ListAdapter, whose diffing relies on OptionDiffCallback to match rows by permission.
 * Each holder gets its click handler once at creation, while bind fills the row for whichever item
 * it is given.
 */
package app.ixretro.chat.detail.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.AvatarTextBinding
import app.permission.ui.group.GroupPermissionItem
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.throttledClicks

class UserRoleOptionsAdapter(
    val onUserRoleItemClickListener: (GroupPermissionItem) -> Unit
) : ListAdapter<GroupPermissionItem, UserRoleOptionsAdapter.OptionViewHolder>(OptionDiffCallback) {

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        with(LayoutInflater.from(parent.context)) {
            val binding = AvatarTextBinding.inflate(this, parent, false)
            return OptionViewHolder(binding).apply {
                // Attached once per holder, so the handler looks up the item by the holder's
                // position when the click happens rather than capturing the item it was created
                // with.
                itemView.throttledClicks {
                    // getOrNull drops the click when the position is no longer valid, such as -1
                    // while the row is being removed.
                    currentList.getOrNull(absoluteAdapterPosition)?.let { onUserRoleItemClickListener.invoke(it) }
                }
            }
        }
    }

    inner class OptionViewHolder(val viewBinding: AvatarTextBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(groupPermissionItemOption: GroupPermissionItem) {
            viewBinding.topText.setText(groupPermissionItemOption.nameResourceId)
            // A null or blank description hides the subtitle so it does not take up space.
            viewBinding.subText.visibility =
                if (groupPermissionItemOption.description.isNullOrBlank()) View.GONE else View.VISIBLE
            viewBinding.subText.text = groupPermissionItemOption.description

            groupPermissionItemOption.iconResourceId?.let {
                viewBinding.titleIcon.setImageResource(it)
                viewBinding.titleIcon.setColorFilter(viewBinding.root.context.getColorCompat(R.color.iconTint))
            }

            // 마지막 구분선 remove
            viewBinding.ivIcon.visibility = run {
                // With three items, only the row at position 2 hides ivIcon.
                if (absoluteAdapterPosition == itemCount - 1) View.GONE else View.VISIBLE
            }
        }
    }

    object OptionDiffCallback : DiffUtil.ItemCallback<GroupPermissionItem>() {
        /**
         * Rows count as the same entry when their permission matches, even if other fields
         * changed.
         */
        override fun areItemsTheSame(
            oldGroupPermissionItemOption: GroupPermissionItem,
            newGroupPermissionItemOption: GroupPermissionItem
        ): Boolean = oldGroupPermissionItemOption.permission == newGroupPermissionItemOption.permission

        /**
         * Contents are compared with GroupPermissionItem's equals, so any difference it detects
         * rebinds the row.
         */
        override fun areContentsTheSame(
            oldGroupPermissionItemOption: GroupPermissionItem,
            newGroupPermissionItemOption: GroupPermissionItem
        ): Boolean = oldGroupPermissionItemOption == newGroupPermissionItemOption
    }
}
