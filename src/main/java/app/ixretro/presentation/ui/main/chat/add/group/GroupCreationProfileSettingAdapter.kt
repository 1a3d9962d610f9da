package app.ixretro.presentation.ui.main.chat.add.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.AppDrawables
import app.ixretro.presentation.binding.CloseIconBinding
import app.di.providers.GlideAccessor
import app.contacts.picker.candidate.ListItem
import app.alerts.consumers.throttledClicks

/**
 * Shows the users picked for a new group; tapping a row passes it to removeSelectedUserAction.
 */
class NewGroupSelectedUsersAdapter(
    private val viewModelCreation: GroupCreationProfileSettingViewModel,
    private val removeSelectedUserAction: (ListItem.UserItem) -> Unit
) : ListAdapter<ListItem.UserItem, NewGroupSelectedUsersAdapter.SelectedUserViewHolder>(
    object : DiffUtil.ItemCallback<ListItem.UserItem>() {
        /**
         * Identity is whole-object equality while contents compare only userId, so an edited user
         * is treated as a different item instead of a change.
         */
        override fun areItemsTheSame(
            oldItem: ListItem.UserItem,
            newItem: ListItem.UserItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ListItem.UserItem,
            newItem: ListItem.UserItem
        ): Boolean {
            return oldItem.userId == newItem.userId
        }
    }
) {

    inner class SelectedUserViewHolder(val viewBinding: CloseIconBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: ListItem.UserItem) {
            // Hide the delete button for the view model's first user
            viewBinding.btnDelete.isGone = (item.userId == viewModelCreation.getFirstUserName())
            GlideAccessor.withView(viewBinding.root)
                .load(item.avatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .transform(k.b.a.o.p.d.k_2())
                .into(viewBinding.icon)
            viewBinding.tvName.text = item.nickname
        }
    }

    override fun onBindViewHolder(
        holder: SelectedUserViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set on each bind so it captures the item currently at this position.
        holder.viewBinding.root.throttledClicks {
            removeSelectedUserAction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedUserViewHolder {
        return SelectedUserViewHolder(
            CloseIconBinding.inflate(LayoutInflater.from(parent.context))
        )
    }
}
