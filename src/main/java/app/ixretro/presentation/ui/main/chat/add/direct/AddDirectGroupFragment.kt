/*
 * Shows a friend list grouped into lettered sections, with a letter index beside it and a search
 * bar above it. Search text and friend taps go to the view model, which sends back new list and
 * index state, an empty-list flag, and the id of a group to open. The letter index and the contact
 * list drive each other: a letter tap scrolls the list, and list scrolling moves the highlighted
 * letter. The `scrolling` flag keeps the two from fighting after a letter jump.
 */
package app.ixretro.presentation.ui.main.chat.add.direct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentAddDirectGroupBinding
import app.friends.select.ui.FriendAdapter
import app.friends.select.ui.LetterAdapter
import app.ixretro.presentation.ui.main.chat.add.direct.index.IndexRow
import i.b.a.s.d.f.h.adddirectgroup.AddDirectGroupFragmentBase
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.alerts.consumers.SectionDecoration
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class AddDirectGroupFragment : AddDirectGroupFragmentBase<FragmentAddDirectGroupBinding>() {

    /**
     * Holds friend rows and section headers; the contact list's section decoration asks it which
     * positions are headers.
     */
    private lateinit var stickyAdapter: FriendAdapter
    private lateinit var lettersAdapter: LetterAdapter

    // Set by a letter click so the scroll listener skips the scroll it causes.
    private var scrolling = false

    private val viewModel: AddDirectGroupViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupContactList because the contact list's adapter and decoration both read
        // stickyAdapter.
        initStickyAdapter()
        observeSections()
        observeEmptyState()
        observeOpenGroup()
        setupViews()
    }

    private fun observeEmptyState() {
        // The list and the empty layout get opposite visibility, so only one of them shows at a
        // time.
        viewModel.emptyFlagLive.observe(viewLifecycleOwner) { isEmptyList ->
            binding.groupRvViews.isVisible = !isEmptyList
            binding.layoutEmpty.root.isVisible = isEmptyList
        }
    }

    private fun setupLettersList(searchBinding: FragmentAddDirectGroupBinding) {
        lettersAdapter = LetterAdapter(object : LetterAdapter.OnLetterClickListener {
            override fun onLetterClick(position: Int) {
                // Raising the flag makes the next onScrolled call clear it instead of recomputing
                // the letter. The negative offset places the row's top 6 px above the list's start
                // edge.
                scrolling = true
                (searchBinding.rvContactFriends.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(position, -6)
            }
        })

        searchBinding.suggestionList.run {
            adapter = lettersAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Lets a finger lift anywhere on the index act as a row click.
            addOnItemTouchListener(ListTouchListener())
            setHasFixedSize(true)
        }
    }

    private fun setupSearch(searchBinding: FragmentAddDirectGroupBinding) {
        // The filtered list comes back through uiState, so the observer in observeSections redraws
        // it.
        searchBinding.searchBar.setOnQueryListener { query ->
            viewModel.updateFilter(query)
        }
    }

    private fun setupContactList(searchBinding: FragmentAddDirectGroupBinding) {
        val context = requireContext()

        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        searchBinding.rvContactFriends.run {
            addItemDecoration(SectionDecoration(this) { pos ->
                stickyAdapter.isHeaderPosition(pos)
            })
            layoutManager = manager
            adapter = stickyAdapter

            // Keeps the highlighted letter matched to the first friend row that is fully on
            // screen.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!scrolling) {
                        val firstCompletelyVisibleItemPosition =
                            manager.findFirstCompletelyVisibleItemPosition()
                        // findFirstCompletelyVisibleItemPosition gives -1 when no row fits fully,
                        // for example when the list is empty, and that case is skipped.
                        if (firstCompletelyVisibleItemPosition > -1) {
                            val selectedContactListId =
                                viewModel.getContactIdAt(firstCompletelyVisibleItemPosition)
                            // Calls selectLetter only when the view model's index differs from the
                            // current selection.
                            if (lettersAdapter.selectedPosition != selectedContactListId) {
                                lettersAdapter.selectLetter(selectedContactListId)
                            }
                        }
                    } else {
                        // Only the first scroll callback after a letter tap is skipped. Later user
                        // scrolls update the highlight again.
                        scrolling = false
                    }
                }
            })
        }
    }

    private fun initStickyAdapter() {
        stickyAdapter = FriendAdapter(object : FriendAdapter.FriendClickListener {
            override fun onFriendClick(vo: IndexRow.ItemUser) {
                // The view model handles the group creation; its result arrives through
                // messageEventLive.
                viewModel.addDirectGroup(vo)
            }
        })
    }

    private fun initToolBar(searchBinding: FragmentAddDirectGroupBinding) {
        // Clicks are throttled within the view lifecycle's scope, so quick repeated taps do not
        // pop the back stack more than once.
        searchBinding.ivClose.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun setupViews() {
        binding.run {
            initToolBar(this)
            setupSearch(this)
            setupLettersList(this)
            setupContactList(this)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentAddDirectGroupBinding {
        return FragmentAddDirectGroupBinding.inflate(inflater, container, attachToParent)
    }

    private fun observeOpenGroup() {
        // The group id is wrapped in the conversation screen's argument bundle before navigating.
        viewModel.messageEventLive.observe(viewLifecycleOwner, EventObserver { groupId ->
            findNavController().navigate(
                R.id.action_to_conversation,
                ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
            )
        })
    }

    private fun observeSections() {
        viewModel.uiState.observe(viewLifecycleOwner) { state ->

            stickyAdapter.submitList(state.stickyItems)
            lettersAdapter.updateLetters(state.letterItems)
            // Each new state resets the highlight to the first letter, even if the list was
            // scrolled before.
            lettersAdapter.selectLetter(0)
        }
    }

    // Turns a finger lift over a letter row into a click on that row.
    private class ListTouchListener : RecyclerView.OnItemTouchListener {
        /**
         * Only ACTION_UP is intercepted. Returning true takes that event away from the rows, so
         * the click is fired here by hand, and a lift over empty space is still consumed.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val action = e.action
            var handle = false
            if (action == MotionEvent.ACTION_UP) {
                rv.findChildViewUnder(e.x, e.y)?.performClick()
                handle = true
            }
            return handle
        }

        /**
         * Left empty because only the final lift of a gesture is intercepted, so nothing more is
         * needed here.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
