package app.friend.model.item

import app.ixretro.presentation.ui.main.friend.BuddyListViewModel
import app.ixretro.presentation.ui.main.friend.adapter.BuddySubLayerAdapter

/**
 * Models a list with sticky section headers and content rows. Each carries a
 * BuddyListViewModel.LayoutState, and both may hold a BuddySubLayerAdapter.
 */
sealed class StickyItem {
    abstract val layoutState: BuddyListViewModel.LayoutState

    /**
     * The adapter is optional for headers and defaults to null, but ItemContent always requires
     * one.
     */
    data class StickyHeader(
        val title: String,
        val subLayerAdapter: BuddySubLayerAdapter? = null,
        override val layoutState: BuddyListViewModel.LayoutState
    ) : StickyItem()

    data class ItemContent(
        val tagName: String,
        val subLayerAdapter: BuddySubLayerAdapter,
        override val layoutState: BuddyListViewModel.LayoutState
    ) :
        StickyItem()
}
