/*
 * Shows the group admin permission toggles as a list of rows, one per AdminRoleItem. Tapping a
 * switch does not change it directly: it sends the permission and the opposite of the item's
 * isChecked to GroupAdminRoleSettingsViewModel. The switch then shows the new state only when an
 * updated list is submitted and rebound, and DIFF_CALLBACK pairs rows by permission.
 */
package app.chat.group.admin.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ixretro.presentation.binding.ToggleRowBinding
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.role.AdminRoleItem
import app.alerts.consumers.throttledClicks

internal class GroupAdminRoleSettingsAdapter(
    private val viewModel: GroupAdminRoleSettingsViewModel
) : ListAdapter<AdminRoleItem, GroupAdminRoleSettingsAdapter.RoleViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        val binding = ToggleRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        val viewHolder = RoleViewHolder(binding)

        viewHolder.binding.swRole.throttledClicks {
            // The current value comes from the list item, not from the switch widget. getOrNull
            // skips taps that arrive while the holder has no position (-1).
            currentList.getOrNull(viewHolder.absoluteAdapterPosition)?.let { item ->
                viewModel.setPermissionStatus(item.permission, !item.isChecked)
            }
        }

        return viewHolder
    }

    inner class RoleViewHolder(
        val binding: ToggleRowBinding
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bind(item: AdminRoleItem) {
            binding.run {
                // Every row except the last shows a divider, which is why the position is compared
                // with itemCount - 1.
                divider.visibility =
                    if (absoluteAdapterPosition !=
                        itemCount - 1
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                labelText.setText(item.nameResourceId)
                swRole.isChecked = item.isChecked
                swRole.isEnabled = item.isEnabled

                // Disabled switches are dimmed to a quarter of full opacity, and enabled ones are
                // reset to full, because holders are recycled.
                if (!item.isEnabled) {
                    swRole.alpha = 0.25f
                } else {
                    swRole.alpha = 1f
                }
            }
        }
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AdminRoleItem>() {
            override fun areItemsTheSame(
                oldItem: AdminRoleItem,
                newItem: AdminRoleItem
            ): Boolean {
                // Rows stand for the same role when they share a permission
                return oldItem.permission == newItem.permission
            }

            override fun areContentsTheSame(
                oldItem: AdminRoleItem,
                newItem: AdminRoleItem
            ): Boolean {
                // Equality decides the rebind, so a changed isChecked or isEnabled refreshes the
                // switch.
                return oldItem == newItem
            }
        }
    }
}
