/*
 * Keeps a separate back stack for each bottom tab by giving every tab graph its own
 * NavHostFragment. Only the selected host stays attached; the others are detached, which keeps
 * their state. The returned LiveData changes whenever the selected host changes. Menu item ids
 * must equal the graph ids for selection to find a tab.
 */
package app.ixretro.presentation.util

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

/**
 * Multiple back stacks for the bottom menu: one NavHostFragment per tab graph, kept while the tab
 * is not shown. A menu item's id is the id its tab graph declares.
 */
object BottomNavExtensions {

    /** Every item keeps its label and its place, however many items there are. */
    fun disableShiftMode(bottomNavigation: BottomNavigationView) {
        bottomNavigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        bottomNavigation.isItemHorizontalTranslationEnabled = false
    }

    /**
     * Sets up a NavHostFragment in [containerId] for each graph of [menuPositions] (in menu order)
     * and switches between them as items are selected; a reselected item goes back to its graph's
     * start. [currentIntent]'s deep link, if any, selects the tab whose graph handles it.
     * Returns the selected tab's NavController.
     */
    fun observeNavController(
        bottomNavigation: BottomNavigationView,
        menuPositions: List<Int>,
        containerId: Int,
        fragmentManager: FragmentManager,
        currentIntent: Intent,
    ): LiveData<NavController> {
        // Insertion order follows the menu, so the fallback below picks the first tab.
        val graphIdToTag = LinkedHashMap<Int, String>()
        menuPositions.forEachIndexed { index, navGraphId ->
            val tag = "bottomNavigation#$index"
            val navHostFragment = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
            // Keyed by the inflated graph's id, not by navGraphId, because menu item ids are
            // compared with it.
            val graphId = navHostFragment.navController.graph.id
            graphIdToTag[graphId] = tag
            // Every host is offered the deep link. If several handle it, the last one's tab stays
            // selected.
            if (navHostFragment.navController.handleDeepLink(currentIntent)) {
                bottomNavigation.selectedItemId = graphId
            }
        }
        // Falls back to the first tab when the current selection belongs to no graph.
        if (bottomNavigation.selectedItemId !in graphIdToTag) {
            graphIdToTag.keys.firstOrNull()?.let { bottomNavigation.selectedItemId = it }
        }

        val selectedNavController = MutableLiveData<NavController>()
        // With an empty menuPositions, the LiveData never gets a value and no listeners are set.
        var selectedTag = graphIdToTag[bottomNavigation.selectedItemId] ?: return selectedNavController
        // Committed now, so only the selected host is attached when setup returns.
        showTab(fragmentManager, graphIdToTag.values, selectedTag, now = true)
        selectedNavController.value = navHostFragment(fragmentManager, selectedTag).navController

        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            val newTag = graphIdToTag[item.itemId]
            // After the state is saved a commit would throw, so the change is refused. Returning
            // false leaves the old item selected.
            if (fragmentManager.isStateSaved || newTag == null) return@setOnNavigationItemSelectedListener false
            // Selecting the current tab changes nothing but still returns true.
            if (newTag != selectedTag) {
                // A user tap commits asynchronously.
                showTab(fragmentManager, graphIdToTag.values, newTag, now = false)
                selectedTag = newTag
                selectedNavController.value = navHostFragment(fragmentManager, newTag).navController
            }
            true
        }
        bottomNavigation.setOnNavigationItemReselectedListener { item ->
            val tag = graphIdToTag[item.itemId] ?: return@setOnNavigationItemReselectedListener
            val navController = navHostFragment(fragmentManager, tag).navController
            // Pops back to the graph's start destination and keeps it, so the tab shows its first
            // screen.
            navController.popBackStack(navController.graph.startDestination, false)
        }
        return selectedNavController
    }

    /**
     * Throws if no fragment has the tag; every tag was added during setup.
     */
    private fun navHostFragment(fragmentManager: FragmentManager, tag: String) =
        fragmentManager.findFragmentByTag(tag) as NavHostFragment

    /** The tab's host as restored with the activity, or a new one added to the container. */
    private fun obtainNavHostFragment(
        fragmentManager: FragmentManager, tag: String, navGraphId: Int, containerId: Int
    ): NavHostFragment {
        (fragmentManager.findFragmentByTag(tag) as NavHostFragment?)?.let { return it }
        val navHostFragment = NavHostFragment.create(navGraphId)
        // Committed now, so the host is created and its NavController has a graph before graph.id
        // is read.
        fragmentManager.beginTransaction().add(containerId, navHostFragment, tag).commitNow()
        return navHostFragment
    }

    /** Attaches the [selected] tab's host as the primary navigation fragment and detaches the others. */
    private fun showTab(fragmentManager: FragmentManager, tags: Collection<String>, selected: String, now: Boolean) {
        val selectedFragment = navHostFragment(fragmentManager, selected)
        // Detaching destroys the other hosts' views but keeps their back stacks. The primary
        // navigation fragment receives back presses.
        val transaction = fragmentManager.beginTransaction().attach(selectedFragment)
            .setPrimaryNavigationFragment(selectedFragment).setReorderingAllowed(true)
        tags.filter { it != selected }.forEach { transaction.detach(navHostFragment(fragmentManager, it)) }
        if (now) transaction.commitNow() else transaction.commit()
    }
}
