/*
 * Feeds a ViewPager2 from a list of pairs, each holding a stable id and a factory for its page
 * fragment. Each submitted list is diffed off the main thread by AsyncListDiffer, and the changes
 * are applied to this adapter through AdapterListUpdateCallback. Page ids come from each pair's
 * first value, and fragments are built lazily by invoking the pair's second value only when a page
 * is created.
 */
package app.ui.preview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.preview.page.PreviewFragment

/**
 * Defines an pager adapter for image viewing pager.
 */
class PreviewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig
            .Builder(ItemDiffCallback())
            .build()
    )

    fun currentItems() = differ.currentList

    /**
     * FragmentStateAdapter asks this to decide which saved fragments to keep, and each call scans
     * the whole current list.
     */
    override fun containsItem(itemId: Long): Boolean {
        return currentItems()
            .map { (id) -> id }
            .contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        return differ.currentList[position].second.invoke()
    }

    override fun getItemCount() = differ.currentList.size

    /**
     * A position outside the list yields RecyclerView.NO_ID rather than throwing.
     */
    override fun getItemId(position: Int): Long {
        return currentItems().getOrNull(position)?.first ?: RecyclerView.NO_ID
    }

    /**
     * The optional callback runs once the diff is applied and the new list is current.
     */
    fun submitItems(initializer: List<Pair<Long, () -> PreviewFragment>>, callback: (() -> Unit)?) {
        differ.submitList(initializer, callback?.let {
            InvokeRunnable(it)
        })
    }

    private class ItemDiffCallback : DiffUtil.ItemCallback<Pair<Long, () -> PreviewFragment>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Long, () -> PreviewFragment>,
            newItem: Pair<Long, () -> PreviewFragment>
        ): Boolean {
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(
            oldItem: Pair<Long, () -> PreviewFragment>,
            newItem: Pair<Long, () -> PreviewFragment>
        ): Boolean {
            // Contents are compared by id alone, so a new factory under an existing id triggers no
            // change and the old page stays.
            return oldItem.first == newItem.first
        }
    }
}
