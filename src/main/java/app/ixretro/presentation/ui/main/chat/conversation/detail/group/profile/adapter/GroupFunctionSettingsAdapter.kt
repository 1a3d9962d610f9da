/*
 * Shows one toggle row per permission option and forwards switch taps to the view model. Submitted
 * lists are diffed with the option's own diff callback. Each holder shows the label, checked state
 * and enabled state, and hides its divider on the last row. A tap asks the view model to flip the
 * row's stored value, so the switch's own state does not decide what is sent.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alerts.consumers.throttledClicks
import app.ixretro.presentation.binding.ToggleRowBinding
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsViewModel
import app.permission.ui.model.ItemsFunctionOption as PermissionOption

class GroupFunctionSettingsAdapter(
    private val viewModel: GroupFunctionSettingsViewModel
) : ListAdapter<PermissionOption, GroupFunctionSettingsAdapter.RoleViewHolder>(
    PermissionOption.PermissionOptionDiff
) {

    class RoleViewHolder(
        private val viewBinding: ToggleRowBinding,
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * With five items, only the row at position 4 hides its divider.
         */
        fun bind(item: PermissionOption) {
            // no divider below the last row
            viewBinding.divider.visibility =
                if (absoluteAdapterPosition == bindingAdapter?.itemCount?.minus(1)) View.GONE else View.VISIBLE

            viewBinding.labelText.text = item.name
            viewBinding.swRole.isChecked = item.value
            viewBinding.swRole.isEnabled = item.enabled
        }
    }

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        val viewBinding = ToggleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = RoleViewHolder(viewBinding = viewBinding)

        // The listener is set once per holder, so the item is looked up by the holder's position
        // at tap time.
        viewBinding.swRole.throttledClicks {
            // A position of -1 or one past the list, such as a row being removed, gives null and
            // the tap is ignored.
            val item = currentList.getOrNull(viewHolder.absoluteAdapterPosition) ?: return@throttledClicks
            // A stored value of true sends false.
            viewModel.onItemFunctionSwitchStatus(item.key, !item.value)
        }

        return viewHolder
    }
}
