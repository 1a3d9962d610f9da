package app.candidate.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.AppDrawables
import app.alerts.consumers.throttledClicks
import app.contacts.picker.candidate.ListItem as CandidateItem
import app.di.providers.GlideAccessor
import app.ixretro.presentation.binding.IconTitleBinding
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * RecyclerView adapter for displaying and managing a list of selected users.
 *
 * Each item represents a selected [CandidateItem.User] and provides an action
 * (e.g., removal) when the user interacts with it.
 *
 * @property removeSelectedUserAction Callback invoked when a selected user item
 * is tapped (typically to remove them from the selection list).
 */
class CandidateSelectedUsersAdapter(private val removeSelectedUserAction: (CandidateItem.User) -> Unit) :
    ListAdapter<CandidateItem.User, CandidateSelectedUsersAdapter.SelectedUserViewHolder>(
        object : DiffUtil.ItemCallback<CandidateItem.User>() {
            override fun areItemsTheSame(
                oldItem: CandidateItem.User,
                newItem: CandidateItem.User
            ): Boolean {
                // Identity is the userId alone, so a row whose fields change is animated as an
                // update rather than as a remove plus an insert.
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(
                oldItem: CandidateItem.User,
                newItem: CandidateItem.User
            ): Boolean {
                // Content equality is the data-class equals, so any change to a field, such as
                // isChecked or filterString, rebinds the row.
                return oldItem == newItem
            }
        }
    ) {

    /**
     * ViewHolder for a single selected user entry.
     *
     * @param viewBinding View binding for the row.
     */
    inner class SelectedUserViewHolder(
        private val viewBinding: IconTitleBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Binds the given [item] to the view. Loads the avatar using Glide
         * and displays the user's name in the title.
         *
         * @param item The user to bind.
         */
        fun bind(item: CandidateItem.User) {
            GlideAccessor.with(viewBinding.root).load(item.avatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(viewBinding.icon)
            viewBinding.title.text = item.nickname
        }
    }

    override fun onBindViewHolder(holder: SelectedUserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        // Provide a removal action with a small throttle to avoid rapid taps.
        holder.itemView.throttledClicks(1000) {
            notifyRemove(item)
        }
    }

    private fun notifyRemove(item: CandidateItem.User) {
        removeSelectedUserAction.invoke(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedUserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent must stay false; RecyclerView attaches the row itself, and attaching it
        // here would fail.
        val itemView = IconTitleBinding.inflate(inflater, parent, false)
        return SelectedUserViewHolder(itemView)
    }
}
