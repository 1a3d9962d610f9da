/*
 * Shows the users picked for a new group as a row of circular avatars with nicknames. Lists passed
 * to submitList are diffed with the callback below, then onCreateViewHolder inflates a close-icon
 * layout and onBindViewHolder fills it. Tapping an entry hands that user to
 * removeSelectedUserAction; the adapter itself never changes its list, so removal shows only once
 * a new list is submitted. The close button is hidden for the user whose userId equals the view
 * model's firstUserName.
 */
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class NewGroupSelectedUsersAdapter(
    private val viewModelCreation: GroupCreationProfileSettingViewModel,
    private val removeSelectedUserAction: (ListItem.User) -> Unit
) : ListAdapter<ListItem.User, NewGroupSelectedUsersAdapter.SelectedUserViewHolder>(
    object : DiffUtil.ItemCallback<ListItem.User>() {
        /**
         * Uses ListItem.User's equals, so an entry counts as the same item only when equals holds
         * for the old and new values.
         */
        override fun areItemsTheSame(
            oldItem: ListItem.User,
            newItem: ListItem.User
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ListItem.User,
            newItem: ListItem.User
        ): Boolean {
            // Consulted only after areItemsTheSame returned true; matching userId then means no
            // rebind.
            return oldItem.userId == newItem.userId
        }
    }
) {

    inner class SelectedUserViewHolder(val viewBinding: CloseIconBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Reads firstUserName on every bind, so the hidden-button rule follows the view model's
         * current value.
         */
        fun bind(item: ListItem.User) {
            // Hide the delete button for the view model's first user
            viewBinding.closeButton.isGone = (item.userId == viewModelCreation.firstUserName)
            GlideAccessor.withView(viewBinding.root)
                .load(item.avatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(viewBinding.icon)
            viewBinding.titleText.text = item.nickname
        }
    }

    override fun onBindViewHolder(
        holder: SelectedUserViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item)
        // The handler is installed on each bind with the item fetched for this position.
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
