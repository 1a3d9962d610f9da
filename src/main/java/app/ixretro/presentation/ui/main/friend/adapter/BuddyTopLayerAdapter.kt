/*
 * Shows a two-level list: each header row shows a title with an expand/collapse arrow, and each
 * content row holds a nested RecyclerView that is visible only while its state is Expand.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts the item to that kind. Header taps go through throttledClicks to the
 * constructor callback, which is passed whether the title equals the localized "other" tag string.
 */
package app.ixretro.presentation.ui.main.friend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ItemBuddyTopLayerHeaderBinding
import app.ixretro.presentation.binding.ItemBuddyTopLayerItemsBinding
import app.ixretro.presentation.ui.main.friend.BuddyListViewModel
import app.friend.model.item.StickyItem as BuddyTopLayerDataItem
import app.alerts.consumers.DividerDecoration
import app.alerts.consumers.getColorStateListCompat
import app.alerts.consumers.throttledClicks
import androidx.core.content.ContextCompat

class BuddyTopLayerAdapter(
    viewModel: BuddyListViewModel,
    onBuddyStickHeaderClickListener: (Boolean) -> Unit
) : ListAdapter<BuddyTopLayerDataItem, BuddyTopLayerAdapter.BuddyBaseViewHolder>(object : DiffUtil.ItemCallback<BuddyTopLayerDataItem>() {
    override fun areItemsTheSame(oldItem: BuddyTopLayerDataItem, newItem: BuddyTopLayerDataItem): Boolean {
        // Identity is the whole item (its title or tag, adapter and layout state): with the layout
        // state alone, a header or content row of the other section could stand for it and keep
        // showing that section's old binding, so a folded or unfolded section is bound again.
        return oldItem == newItem
    }

    /**
     * DiffUtil calls this only for pairs where areItemsTheSame returned true, which here means the
     * items are already equal.
     */
    override fun areContentsTheSame(oldItem: BuddyTopLayerDataItem, newItem: BuddyTopLayerDataItem): Boolean {
        return ((oldItem as? BuddyTopLayerDataItem.StickyHeader)?.title == (newItem as? BuddyTopLayerDataItem.StickyHeader)?.title) ||
                ((oldItem as? BuddyTopLayerDataItem.ItemContent)?.tagName == (newItem as? BuddyTopLayerDataItem.ItemContent)?.tagName)
    }

}) {

    // Kept as a property so the inner BuddyHeaderViewHolder can call it from each bound header.
    val headerClickListener = onBuddyStickHeaderClickListener

    companion object {
        private const val HEADER_ITEM = 0
        private const val CONTENT_0_ITEM = 1
    }

    // The when has no else branch, so these two subtypes must cover every item it can receive.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is BuddyTopLayerDataItem.StickyHeader -> HEADER_ITEM
            is BuddyTopLayerDataItem.ItemContent -> CONTENT_0_ITEM
        }
    }

    // The bounds are checked before getItemViewType because getItem throws for a position outside
    // the list. For example, with itemCount 3, position 3 or -1 returns false.
    fun isStickyHeader(position: Int): Boolean =
        position >= 0 && itemCount > position && getItemViewType(position) == HEADER_ITEM


    // Common holder type, so one ListAdapter can create and bind both row kinds.
    abstract class BuddyBaseViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    // The casts are safe only because each holder was created for the view type that
    // getItemViewType gave this same position.
    override fun onBindViewHolder(holder: BuddyBaseViewHolder, position: Int) {
        when (holder) {
            is BuddyHeaderViewHolder -> holder.bind(getItem(position) as BuddyTopLayerDataItem.StickyHeader)
            is BuddyContentViewHolder -> holder.bind(getItem(position) as BuddyTopLayerDataItem.ItemContent)
        }
    }

    // Any view type other than the two constants is rejected with an exception.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuddyBaseViewHolder {
        return when (viewType) {
            HEADER_ITEM -> {
                BuddyHeaderViewHolder(
                    ItemBuddyTopLayerHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            CONTENT_0_ITEM -> {
                BuddyContentViewHolder(
                    ItemBuddyTopLayerItemsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> throw IllegalStateException("view type not match")
        }
    }


    class BuddyContentViewHolder(val binding: ItemBuddyTopLayerItemsBinding) :
        BuddyBaseViewHolder(binding) {
        fun bind(vo: BuddyTopLayerDataItem.ItemContent) {
            binding.recyclerView.apply {
                adapter = vo.subLayerAdapter
                // With the animator removed, showing or hiding a section's nested list takes
                // effect at once.
                itemAnimator = null
                // A collapsed section keeps its nested adapter but hides the list, so expanding it
                // only needs a rebind.
                isVisible = vo.layoutState is BuddyListViewModel.LayoutState.Expand

                // The divider is added only once per recycled view
                if (itemDecorationCount != 0) return

                val dividerItemDecoration: RecyclerView.ItemDecoration = DividerDecoration.Builder().apply {
                    // With this set, a divider is also drawn above the first nested row.
                    setDrawFirstDivider(true)
                    setColor(ContextCompat.getColor(context, R.color.divider))
                    setOrientation(RecyclerView.VERTICAL)
                    setStartMargin(context.resources.getDimensionPixelSize(R.dimen._46))
                    setEndMargin(context.resources.getDimensionPixelSize(R.dimen._28))
                    setHeight(1)
                }.build()

                addItemDecoration(dividerItemDecoration)
            }
        }
    }

    // Declared inner so the click handler can reach the adapter's headerClickListener.
    inner class BuddyHeaderViewHolder(val binding: ItemBuddyTopLayerHeaderBinding) :
        BuddyBaseViewHolder(binding) {
        fun bind(vo: BuddyTopLayerDataItem.StickyHeader) {
            itemView.tag = vo.title
            binding.apply {
                // Compares against the localized resource, so the result follows the device
                // language.
                val isDefaultTitle = vo.title == root.context.getString(R.string.hash_tag_other)
                tvText.text = vo.title
                // Expand shows ic_open_arrow; any other state shows ic_open_arrow_open.
                image.setImageResource(if (vo.layoutState is BuddyListViewModel.LayoutState.Expand) R.drawable.ic_open_arrow else R.drawable.ic_open_arrow_open)
                image.imageTintList = root.context.getColorStateListCompat(R.color.arrow_tint)

                // This is registered again on every bind, so a recycled header reports the flag
                // computed for its latest title.
                root.throttledClicks {
                    headerClickListener(isDefaultTitle)
                }
            }
        }
    }

}
