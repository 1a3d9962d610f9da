/*
 * Shows a list of sticky letter headers and user rows in a RecyclerView, with DiffUtil working out
 * the changes each time a new list is submitted. getItemViewType maps each ListItem subtype to a
 * layout id. onCreateViewHolder inflates the matching binding and, for rows, attaches the click
 * handler. onBindViewHolder hands the item to its holder's bind method. A row click looks up the
 * user id in currentList and passes it to the callback given to the constructor.
 */
package app.candidate.users

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import app.ui.res.LayoutIds
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.contacts.picker.candidate.ListItem
import app.ixretro.presentation.binding.ItemHeaderBinding
import app.ixretro.presentation.binding.ItemRowBinding
import app.di.providers.GlideAccessor
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class CandidateUsersAdapter(onCandidateUserItemClickListener: (userId: String) -> Unit) :
    ListAdapter<ListItem, CandidateUsersAdapter.CandidateViewHolder>(object :
        DiffUtil.ItemCallback<ListItem>() {
        /**
         * Two entries count as the same item only when equals reports them equal, so what counts
         * as the same depends on how ListItem defines equality.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem == newItem
        }

        // Contents count as unchanged as soon as one of the compared fields matches
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            val oldUser = oldItem as? ListItem.User
            val newUser = newItem as? ListItem.User
            if (oldUser?.userId == newUser?.userId) return true
            if (oldUser?.hasBeenAdded == newUser?.hasBeenAdded) return true
            if (oldUser?.isChecked == newUser?.isChecked) return true
            if ((oldItem as? ListItem.StickyHeader)?.categoryText ==
                (newItem as? ListItem.StickyHeader)?.categoryText
            ) return true
            return false
        }
    }) {
    val onItemClickListener = onCandidateUserItemClickListener

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so the compiler accepts these two cases as covering every
        // ListItem.
        return when (getItem(position)) {
            is ListItem.StickyHeader -> LayoutIds.HEADER
            is ListItem.User -> LayoutIds.ROW
        }
    }

    // The range check runs first so getItem is never called out of bounds. For example, position 5
    // in a five-item list returns false instead of throwing.
    fun isHeaderPosition(position: Int): Boolean {
        return position in 0 until itemCount &&
                getItemViewType(position) == LayoutIds.HEADER
    }


    // If the item at this position does not match the holder's type, the cast yields null and the
    // holder is left unbound.
    override fun onBindViewHolder(holder: CandidateViewHolder, position: Int) {
        when (holder) {
            is LetterViewHolder -> {
                (getItem(position) as? ListItem.StickyHeader)?.let(holder::bind)
            }

            is UserViewHolder -> {
                (getItem(position) as? ListItem.User)?.let(holder::bind)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so only the two LayoutIds values are expected here.
        // Any other value throws.
        return when (viewType) {
            LayoutIds.HEADER -> {
                LetterViewHolder(ItemHeaderBinding.inflate(inflater, parent, false))
            }

            LayoutIds.ROW -> {
                val userHolder = UserViewHolder(ItemRowBinding.inflate(inflater, parent, false))
                // The listener is attached once, when the holder is created, so the position is
                // read at click time rather than captured. getOrNull turns NO_POSITION (-1) into
                // null, so a click on a row that is being removed does nothing.
                userHolder.itemView.throttledClicks {
                    ((currentList.getOrNull(userHolder.absoluteAdapterPosition) as? ListItem.User)?.let {
                        onItemClickListener(it.userId)
                    })
                }
                userHolder
            }

            else -> throw IllegalStateException("view type not match")
        }
    }

    inner class LetterViewHolder(
        private val binding: ItemHeaderBinding
    ) : CandidateViewHolder(binding) {
        fun bind(vo: ListItem.StickyHeader) {
            with(binding) {
                titleText.text = vo.categoryText.toString()
                divider.setBackgroundColor(root.context.getColorCompat(ColorRes.divider))
            }
        }
    }

    inner class UserViewHolder(
        private val binding: ItemRowBinding
    ) : CandidateViewHolder(binding) {
        /**
         * Holders are reused for different users, so every branch below sets each view property
         * explicitly instead of relying on the defaults from inflation.
         */
        fun bind(vo: ListItem.User) {
            with(binding) {
                GlideAccessor.withView(root)
                    .load(vo.avatar)
                    .placeholder(AppDrawables.placeholder)
                    .transform(CircleCrop())
                    .into(image)
                text.text = highlightKeyWords(
                    description = vo.nickname,
                    context = binding.root.context,
                    textToHighlight = vo.filterString,
                    highlightTextColor = ColorRes.highlight
                )

                val iconView = icon

                if (vo.isChecked) {
                    applyCheckIconStyle(iconView)
                } else {
                    iconView.setBackgroundResource(AppDrawables.uncheckedBackground)
                }

                // This check runs after the isChecked one, so an added user always ends up with
                // the check style. For example, isChecked=false with hasBeenAdded=true first sets
                // the unchecked background, which is then replaced by the check style at 25%
                // alpha, and the row's root is disabled.
                if (vo.hasBeenAdded) {
                    applyCheckIconStyle(iconView)
                    iconView.alpha = 0.25f
                    binding.root.isEnabled = false
                } else {
                    iconView.alpha = 1f
                    binding.root.isEnabled = true
                }

                // Only the row at the final position hides its divider. With 10 items, position 9
                // gets GONE and positions 0 to 8 get VISIBLE.
                divider.visibility = if (this@UserViewHolder.layoutPosition == itemCount - 1) View.GONE else View.VISIBLE
            }
        }

        /**
         * Applies the tinted check background and colour filter used for checked or already added users.
         */
        fun applyCheckIconStyle(view: AppCompatImageView) {
            val iconRes = AppDrawables.checkIcon
            // mutate() gives this view its own drawable state, so setTint does not also tint other
            // drawables loaded from the same resource.
            val checkDrawable = ContextCompat.getDrawable(view.context, iconRes)?.mutate()

            checkDrawable?.setTint(
                ContextCompat.getColor(view.context, ColorRes.checkTint)
            )

            view.setBackgroundDrawable(checkDrawable)
            view.setColorFilter(view.context.getColorCompat(ColorRes.checkTint))
        }
    }

    // Shared base type, so the ListAdapter can declare one holder type while inflating two
    // different bindings. The binding's root becomes itemView.
    abstract inner class CandidateViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
