/*
 * Backs a ViewPager2 with an append-only list of fragment creators.
 */
package app.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter over fragment creators: a page's fragment is built only when the pager asks for it.
 */
class LazyFragmentAdapter(
    manager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(manager, lifecycle) {

    private val creators = mutableListOf<() -> Fragment>()

    fun addFragments(fragmentCreators: List<() -> Fragment>) {
        val start = creators.size
        creators.addAll(fragmentCreators)
        // The range starts at the old size: with 2 pages, adding 3 notifies positions 2 to 4.
        notifyItemRangeInserted(start, fragmentCreators.size)
    }

    override fun getItemCount() = creators.size

    /**
     * Called each time the pager needs the page, so a creator must return a new fragment.
     */
    override fun createFragment(position: Int): Fragment = creators[position]()
}
