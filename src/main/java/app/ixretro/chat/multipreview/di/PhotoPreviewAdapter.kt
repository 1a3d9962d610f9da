/*
 * Serves ViewPager2 pages, each a pair of a stable Long id and a factory that builds a
 * PhotoPreviewFragment. submitList hands the new list to an AsyncListDiffer, which diffs it
 * against the current list off the main thread and reports changes through
 * AdapterListUpdateCallback(this). getItemId and containsItem both read the Long id so
 * FragmentStateAdapter can keep existing fragments across list updates.
 */
package app.ixretro.chat.multipreview.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class PhotoPreviewAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(DiffCallback()).build()
    )

    /**
     * Linear scan of the current list; it must agree with getItemId, or FragmentStateAdapter may
     * keep or drop the wrong fragments.
     */
    override fun containsItem(itemId: Long): Boolean = getCurrentList()
        .map { it.first }
        .contains(itemId)

    override fun createFragment(position: Int): Fragment {
        // The factory runs only when the pager needs a new fragment, and each call builds a new
        // instance.
        val provider = differ.currentList[position].second
        return provider()
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemId(position: Int): Long =
        getCurrentList().getOrNull(position)?.first ?: RecyclerView.NO_ID

    fun getCurrentList(): List<Pair<Long, () -> PhotoPreviewFragment>> = differ.currentList

    fun submitList(
        initializer: List<Pair<Long, () -> PhotoPreviewFragment>>,
        callback: (() -> Unit)?,
    ) = differ.submitList(initializer, callback)

    class DiffCallback : DiffUtil.ItemCallback<Pair<Long, () -> PhotoPreviewFragment>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Long, () -> PhotoPreviewFragment>,
            newItem: Pair<Long, () -> PhotoPreviewFragment>,
        ) = oldItem.first == newItem.first

        // Items are compared by id alone because the factory lambdas have no useful equality. A
        // kept id is never reported as changed, so its fragment stays even if the factory differs.
        override fun areContentsTheSame(
            oldItem: Pair<Long, () -> PhotoPreviewFragment>,
            newItem: Pair<Long, () -> PhotoPreviewFragment>,
        ) = oldItem.first == newItem.first
    }
}
