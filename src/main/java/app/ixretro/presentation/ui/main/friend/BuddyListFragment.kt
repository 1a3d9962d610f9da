/*
 * Shows a contacts screen whose single RecyclerView holds either a top list of two collapsible
 * sections, groups and friends, or search results. Each section's rows come from its own nested
 * adapter, and the top adapter embeds those adapters inside four sticky items. onViewCreated loads
 * the layout states, registers every LiveData observer and then wires the views, so the observers
 * are in place when initTopList calls notifySyncFinished. The view model's search state decides
 * which adapter the list holds, and taps on rows or pinned headers go either to the view model or
 * straight to navigation.
 */
package app.ixretro.presentation.ui.main.friend

import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.friend.buddylist.HiltBuddyListFragment
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentBuddyListBinding
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment
import app.ixretro.presentation.ui.main.friend.adapter.BuddySubLayerAdapter
import app.ixretro.presentation.ui.main.friend.adapter.BuddyTopLayerAdapter
import app.ixretro.presentation.ui.main.friend.adapter.ChatSearchAdapter
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.friend.model.item.StickyItem
import app.alerts.consumers.SectionDecoration
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class BuddyListFragment : HiltBuddyListFragment<FragmentBuddyListBinding>() {

    private val viewModel: BuddyListViewModel by viewModels()

    private val mainViewModel by viewModels<MainActivityViewModel>({ requireActivity() })

    /**
     * Friend rows hand their item to notifyMatchingUsers, the same view model call the search
     * adapter uses for its rows.
     */
    private val friendAdapter: BuddySubLayerAdapter by lazy {
        BuddySubLayerAdapter(viewModel::notifyMatchingUsers)
    }

    /**
     * Group rows skip the view model and navigate directly to the group detail screen, passing the
     * tapped item as the argument.
     */
    private val groupAdapter: BuddySubLayerAdapter by lazy {
        BuddySubLayerAdapter {
            findNavController().navigate(
                R.id.action_buddyListFragment_to_groupDetailFragment,
                GroupDetailFragment.createArguments(it),
            )
        }
    }

    /**
     * The header callback's flag picks the section: true toggles the group layout, false toggles
     * the friend layout.
     */
    private val topAdapter: BuddyTopLayerAdapter by lazy {
        BuddyTopLayerAdapter(viewModel) {
            if (it) {
                viewModel.toggleGroupLayout()
            } else {
                viewModel.toggleFriendLayout()
            }
        }
    }

    private val searchAdapter: ChatSearchAdapter by lazy {
        ChatSearchAdapter { viewModel.notifyMatchingUsers(it) }
    }

    private fun loadLayoutStates() {
        viewModel.loadLayoutStates()
    }

    /**
     * The search list and the top list share one RecyclerView, so this swaps its adapter, and the
     * Idle state in observeLayoutState swaps topAdapter back.
     */
    private fun initSearchList(binding: FragmentBuddyListBinding) {
        binding.rvTopContents.adapter = searchAdapter
    }

    private fun initSearchView(binding: FragmentBuddyListBinding) {
        binding.searchBar.setOnQueryListener(viewModel::onQuery)
    }

    private fun initToolBar(binding: FragmentBuddyListBinding) {
        binding.ivAddUser.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_buddyListFragment_to_addUserFragment)
        }
    }

    private fun initTopList(binding: FragmentBuddyListBinding) {
        binding.rvTopContents.adapter = topAdapter
        // With no item animator, each resubmitted list of sticky items is applied without change
        // animations.
        binding.rvTopContents.itemAnimator = null
        // Before the first submitList the top adapter has no items, so no position is treated as
        // sticky and no header is pinned.
        val decoration = SectionDecoration(
            binding.rvTopContents,
            isSticky = {
                if (topAdapter.itemCount <= 0) false
                else topAdapter.isStickyHeader(it)
            },
        )
        binding.rvTopContents.addItemDecoration(decoration)
        // A tap on the pinned section header toggles that section.
        val listener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                val header = decoration.stickyHeaderView()
                // The pinned header is drawn by the decoration and never attached to a window, so
                // its box starts at 0,0, the list's own top-left, like event.x and event.y.
                if (header != null && header.boundingBox.contains(event.x.toInt(), event.y.toInt())) {
                    // Headers are told apart by their tag, compared with the group label string;
                    // any other pinned header toggles the friend section.
                    if (header.tag == getString(R.string.group)) {
                        viewModel.toggleGroupLayout()
                        // The state is read after the toggle, so it scrolls to the top only when
                        // this tap has just expanded the group section.
                        if (viewModel.groupLayoutState is BuddyListViewModel.LayoutState.Expand) {
                            binding.rvTopContents.smoothScrollToPosition(0)
                        }
                    } else {
                        viewModel.toggleFriendLayout()
                    }
                    // Returning true lets onInterceptTouchEvent claim the gesture, so the rows
                    // drawn under the pinned header don't also get the tap.
                    return true
                }
                return super.onSingleTapUp(event)
            }
        }
        val gestureDetector = GestureDetectorCompat(binding.rvTopContents.context, listener)
        binding.rvTopContents.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Every touch event passes through the detector, and the list intercepts
                    // whenever the detector reports the event as handled, as it does for a header
                    // tap.
                    return gestureDetector.onTouchEvent(e)
                }

                // Nothing is needed after interception, because the header tap was already acted
                // on in onSingleTapUp.
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
            },
        )
        // Called at the end of initTopList; the Idle state also calls it when it restores the
        // top list.
        viewModel.notifySyncFinished()
    }

    private fun initViews() {
        // Reads binding once and passes it on; the top list comes last, and its setup ends by
        // asking for the top content.
        val binding = this.binding
        initToolBar(binding)
        initSearchView(binding)
        initTopList(binding)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentBuddyListBinding {
        return FragmentBuddyListBinding.inflate(inflater, container, attachToParent)
    }

    private fun observeGroups() {
        // Each message event opens the conversation screen, with the event's value wrapped in
        // ConversationFragment.RequiredBundle.
        viewModel.message.observe(
            viewLifecycleOwner,
            EventObserver {
                findNavController().navigate(
                    R.id.action_buddyListFragment_to_conversationFragment,
                    ConversationFragment.createArguments(ConversationFragment.RequiredBundle(it)),
                )
            },
        )
    }

    private fun observeFriends() {
        // Each toast event opens the group member page for the event's value, using the friend
        // settings type.
        viewModel.toast.observe(
            viewLifecycleOwner,
            EventObserver {
                findNavController().navigate(
                    R.id.action_buddyListFragment_to_groupMemberPageFragment,
                    GroupMemberPageFragment.createArguments(it, GroupMemberPageFragment.SettingsType.FriendSettings),
                )
            },
        )
    }

    private fun observeMainState() {
        mainViewModel.destinationId.observe(viewLifecycleOwner) {
            // Reload only when the main screen reports that the contacts tab's home is shown.
            if (it == R.id.groupHomeFragment) {
                viewModel.syncGroupsAndContacts()
            }
        }
    }

    private fun observeGroupItems() {
        // The group section's content item holds this same adapter instance, so new groups show up
        // without rebuilding the top list.
        viewModel.groups.observe(viewLifecycleOwner) {
            groupAdapter.submitList(it)
        }
    }

    private fun observeFriendItems() {
        // The friend section's content item holds this adapter in the same way.
        viewModel.friends.observe(viewLifecycleOwner) {
            friendAdapter.submitList(it)
        }
    }

    private fun observeAll() {
        observeMainState()
        observeGroupItems()
        observeFriendItems()
        observeFriends()
        observeTopContents()
        observeSearch()
        observeGroups()
        observeLayoutState()
    }

    /**
     * Idle shows the top list, Empty hides the list behind the empty layout, and Results shows the
     * list with the search adapter, attaching it again on each Results emission.
     */
    private fun observeLayoutState() {
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                BuddyListViewModel.SearchUiState.Idle -> {
                    binding.layoutEmpty.root.visibility = View.GONE
                    binding.rvTopContents.visibility = View.VISIBLE
                    // Every return to Idle restores the top list adapter; the decoration and touch
                    // listener added by initTopList stay attached.
                    binding.rvTopContents.adapter = topAdapter
                    viewModel.notifySyncFinished()
                }

                BuddyListViewModel.SearchUiState.Empty -> {
                    binding.layoutEmpty.root.visibility = View.VISIBLE
                    binding.rvTopContents.visibility = View.GONE
                }

                BuddyListViewModel.SearchUiState.Results -> {
                    binding.layoutEmpty.root.visibility = View.GONE
                    binding.rvTopContents.visibility = View.VISIBLE
                    initSearchList(binding)
                }
            }
        }
    }

    private fun observeTopContents() {
        // Each syncFinished emission rebuilds all four items from the layout states current at
        // that moment, pairing each header with the content item that shares its state.
        viewModel.syncFinished.observe(viewLifecycleOwner) {
            topAdapter.submitList(
                listOf(
                    StickyItem.StickyHeader(getString(R.string.group), layoutState = viewModel.groupLayoutState),
                    StickyItem.ItemContent(viewModel.groupTag, groupAdapter, viewModel.groupLayoutState),
                    StickyItem.StickyHeader(getString(R.string.friend), layoutState = viewModel.friendLayoutState),
                    StickyItem.ItemContent(viewModel.friendTag, friendAdapter, viewModel.friendLayoutState),
                ),
            )
        }
    }

    private fun observeSearch() {
        viewModel.searchResults.observe(
            viewLifecycleOwner,
            EventObserver {
                // Results only replace the search adapter's list; observeLayoutState decides
                // whether that adapter is the one on screen.
                searchAdapter.submitList(it)
            },
        )
    }

    /**
     * The layout states are loaded before the observers and views are set up, so the first top
     * list is built from them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLayoutStates()
        observeAll()
        initViews()
    }

    // Bounds of the view in screen coordinates.
    private val View.boundingBox: Rect
        get() {
            // For example, a view 100 wide and 40 high at screen position 0,200 gives Rect(0, 200,
            // 100, 240).
            val (left, top) = screenLocation
            return Rect(left, top, left + width, top + height)
        }

    private val View.screenLocation: IntArray
        get() {
            // A fresh two-element array that getLocationOnScreen fills with x first, then y.
            val location = IntArray(2)
            getLocationOnScreen(location)
            return location
        }

    override fun onDestroyView() {
        // The adapters are lazy fields that outlive the view, so the list is detached from
        // whichever adapter it holds before the view goes away.
        binding.rvTopContents.adapter = null
        super.onDestroyView()
    }
}
