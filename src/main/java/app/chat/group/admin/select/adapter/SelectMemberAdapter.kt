/*
 * Shows a RecyclerView list that mixes section headers and member rows, built from ListItem values
 * submitted through ListAdapter. DiffUtil compares lists by user id or header text,
 * getItemViewType picks a layout id, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder passes the item to that holder's bind. Tapping a row sends its userId to the
 * constructor callback.
 */
package app.chat.group.admin.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.throttledClicks
import app.contacts.picker.candidate.ListItem
import app.di.providers.GlideAccessor
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.ixretro.presentation.binding.ItemHeaderBinding
import app.ixretro.presentation.binding.ItemRowBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import app.ui.res.LayoutIds

/**
 * onUserItemClickListener gets only the userId of a tapped member row; header rows get no click
 * handler.
 */
class SelectMemberAdapter(
    val onUserItemClickListener: (String) -> Unit
) : ListAdapter<ListItem, SelectMemberAdapter.BaseViewHolder>(
    object : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Users match by userId and headers by categoryText; when the new item is of the other
         * kind, the safe cast yields null and the id is compared against null.
         */
        override fun areItemsTheSame(
            oldItemSubLayer: ListItem,
            newItemSubLayer: ListItem
        ) = oldItemSubLayer is ListItem.User && oldItemSubLayer.userId == (newItemSubLayer as? ListItem.User)?.userId ||
                oldItemSubLayer is ListItem.StickyHeader && oldItemSubLayer.categoryText == (newItemSubLayer as? ListItem.StickyHeader)?.categoryText

        override fun areContentsTheSame(
            oldItemSubLayer: ListItem,
            newItemSubLayer: ListItem
        ) = oldItemSubLayer == newItemSubLayer
    }
) {
    // The when has no else branch, so StickyHeader and User cover every ListItem; the layout ids
    // also serve as view type keys in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int = when(getItem(position)) {
        is ListItem.StickyHeader -> LayoutIds.headerItem
        is ListItem.User     -> LayoutIds.rowItem
    }

    // The range check runs first, so a negative or too large position returns false without
    // reaching getItem.
    fun isMemberItem(position: Int): Boolean = itemCount > position && position >= 0 && getItemViewType(position) == LayoutIds.headerItem

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        // If the item at this position is not the holder's kind, the safe cast yields null and
        // nothing is bound.
        when (holder)  {
            is HeaderViewHolder -> (getItem(position) as? ListItem.StickyHeader)?.let(holder::bind)
            is MemberViewHolder -> (getItem(position) as? ListItem.User)?.let(holder::bind)
        }
    }

    abstract inner class BaseViewHolder(viewBinding: ViewBinding): RecyclerView.ViewHolder(viewBinding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder = when(viewType) {
        LayoutIds.headerItem -> HeaderViewHolder(
            ItemHeaderBinding.inflate(
                /* inflater = */ LayoutInflater.from(parent.context),
                /* parent = */ parent,
                /* attachToParent = */ false
            )
        )
        LayoutIds.rowItem    -> MemberViewHolder(
            ItemRowBinding.inflate(
                /* inflater = */ LayoutInflater.from(parent.context),
                /* parent = */ parent,
                /* attachToParent = */ false
            )
        ).apply {
            // The listener is attached once per created holder, so the item is looked up at click
            // time; getOrNull returns null for NO_POSITION (-1) while a row is being removed, and
            // no callback fires.
            itemView.throttledClicks {
                (currentList.getOrNull(absoluteAdapterPosition) as? ListItem.User)?.let {
                    onUserItemClickListener(it.userId)
                }
            }
        }
        else                 -> throw IllegalStateException("view type not match")
    }

    inner class HeaderViewHolder(private val binding: ItemHeaderBinding) : BaseViewHolder(binding) {
        fun bind(vo: ListItem.StickyHeader) {
            binding.titleText.text = vo.categoryText.toString()
            binding.root.context.run {
                binding.divider.setBackgroundColor(
                    getColorCompat(ColorRes.divider)
                )
            }
        }
    }

    inner class MemberViewHolder(private val binding: ItemRowBinding) : BaseViewHolder(binding) {
        fun bind(vo: ListItem.User) {
            GlideAccessor.with(binding.root).load(vo.avatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(binding.image)

            binding.text.text = vo.nickname.highlightKeyWords(
                binding.root.context,
                vo.filterString,
                ColorRes.highlight
            )

            binding.icon.visibility = View.GONE

            // With 5 items, the row at position 4 hides its divider and rows 0 to 3 show it.
            val isLastItem = absoluteAdapterPosition == itemCount - 1
            binding.divider.visibility = if (isLastItem) View.GONE else View.VISIBLE
        }
    }
}
