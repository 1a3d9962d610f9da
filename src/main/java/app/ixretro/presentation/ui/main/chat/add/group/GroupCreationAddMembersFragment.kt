/*
 * Lets the user pick members for a new group from a searchable candidate list, with the picks
 * shown in a second list and a running member count. State lives in a view model scoped to the
 * parent fragment. This fragment forwards taps, search text and back presses to it and renders its
 * LiveData. Taps cannot add picks once the initial members plus the picks reach the limit. Leaving
 * goes through resetAndComplete, and navigation up happens when its completion event arrives.
 */
package app.ixretro.presentation.ui.main.chat.add.group

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupAddMembersBinding
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationAddMembersFragmentBase
import app.candidate.users.CandidateUsersAdapter
import app.candidate.users.CandidateSelectedUsersAdapter as SelectedUsersAdapter
import app.alerts.consumers.SectionDecoration
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.result.EventObserver
import app.fileserver.DisplayHelper.dpToPx

class GroupCreationAddMembersFragment :
    GroupCreationAddMembersFragmentBase<FragmentGroupAddMembersBinding>() {

    /**
     * Scoped to the parent fragment, so the selection outlives this fragment's view and is shared
     * with any other fragment that asks the same parent for it.
     */
    private val viewModel: GroupCreationAddMembersViewModel by viewModels({ requireParentFragment() })

    /**
     * Ignores attachToParent and always inflates unattached, leaving it to the fragment to add the
     * view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentGroupAddMembersBinding.inflate(inflater, container, false)

    /**
     * Lazily created and held by the fragment, so it outlives each view. A tap on a picked user
     * removes it.
     */
    private val selectedAdapter: SelectedUsersAdapter by lazy {
        SelectedUsersAdapter { item -> viewModel.removeSelectedUser(item) }
    }
    private val candidateAdapter: CandidateUsersAdapter by lazy {
        CandidateUsersAdapter { userId ->
            // A tap on a user already selected takes it out, so the limit does not hold it back.
            if (isMemberLimitReached() && userId !in viewModel.selectedUserIds) {
                showLimitDialog()
            } else {
                viewModel.applySelection(userId)
            }
        }
    }

    // True once the initial members plus the selected users reach the group size limit.
    private fun isMemberLimitReached(): Boolean {
        // Counts the users already selected, before this tap is applied, so the total may reach
        // MAX_MEMBER_COUNT and no more; e.g. 1 initial + 1998 selected lets one more through,
        // while 1 + 1999 = 2000 blocks.
        val currentTotal = (viewModel.selectedUsersLiveData.value?.size ?: 0) + getMemberInitialCountValue()
        return currentTotal >= MAX_MEMBER_COUNT
    }

    private fun showLimitDialog() {
        requireContext().showDialog {
            setMessage(R.string.group_member_limit_message)
            setPositiveButton(R.string.ok) { d, _ -> d.dismiss() }
        }
    }

    companion object {
        private const val MAX_MEMBER_COUNT = 2000
        private const val DEFAULT_INITIAL_COUNT = 1
        private const val ARG_INITIAL_COUNT_KEY = "arg.initial.count.value"

        // Member count passed in the arguments; 1 when no arguments are set.
        fun GroupCreationAddMembersFragment.getMemberInitialCountValue(): Int {
            // When arguments exist but lack the key, Bundle.getInt returns 0, not
            // DEFAULT_INITIAL_COUNT.
            return arguments?.getInt(ARG_INITIAL_COUNT_KEY) ?: DEFAULT_INITIAL_COUNT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before init starts loading. The back callback is bound to
        // viewLifecycleOwner, so it is dropped along with the view.
        observeViewModel(viewModel)
        setupViews(binding)
        viewModel.init()
        registerBackHandler()
    }

    override fun onDestroyView() {
        // The adapters live as long as the fragment, and each keeps an observer from its
        // RecyclerView. Detaching them lets the destroyed views be released.
        binding.clCandidateUsers.rvCandidateUsers.adapter = null
        binding.clCandidateUsers.rvSelectedUsers.adapter = null
        super.onDestroyView()
    }

    private fun setupViews(binding: FragmentGroupAddMembersBinding) {
        initTootBar(binding)
        setupSearch(binding)
        setupCandidateList(binding.clCandidateUsers.rvCandidateUsers)
        setupSelectedList(binding.clCandidateUsers.rvSelectedUsers)
    }

    private fun observeViewModel(viewModel: GroupCreationAddMembersViewModel) {
        viewModel.ldCandidateUsers.observe(viewLifecycleOwner) { candidateAdapter.submitList(it) }

        // Each emission updates the empty state, the count and the picked list together, so all
        // three describe the same selection.
        viewModel.selectedUsersLiveData.observe(viewLifecycleOwner) {
            updateEmptyState(binding, it.isEmpty())
            updateMemberCount(binding, it.size)
            selectedAdapter.submitList(it)
        }

        viewModel.hasSelectedUsers.observe(viewLifecycleOwner) {
            binding.btnNext.isEnabled = it
        }

        // Both the on-screen back button and system back call resetAndComplete. Navigation happens
        // only here, once the view model signals completion.
        viewModel.completionEvents.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigateUp()
        })
    }

    private fun updateMemberCount(binding: FragmentGroupAddMembersBinding, selectedCount: Int) {
        // E.g. 1 initial member and 3 picks show 4.
        val total = getMemberInitialCountValue() + selectedCount
        binding.tvCurrentMemberCount.text =
            String.format(getString(R.string.candidate_member_count_android), total)
    }

    private fun registerBackHandler() {
        // The callback consumes the system back press, so back does not pop directly but is routed
        // through resetAndComplete first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.resetAndComplete()
        }
    }

    private fun initTootBar(binding: FragmentGroupAddMembersBinding) {
        binding.btnNext.throttledClicks {
            findNavController().navigate(R.id.action_add_members_to_next)
        }
        binding.btnBack.throttledClicks { viewModel.resetAndComplete() }
        // Shown at setup so the empty text is visible before the first selection emission arrives.
        binding.clCandidateUsers.tvSelectedEmptyText.isVisible = true
        binding.clCandidateUsers.layoutCandidateHeader.tvTitle.setText(R.string.candidateHeaderTitle)
    }

    private fun setupSearch(binding: FragmentGroupAddMembersBinding) {
        binding.searchBar.setOnQueryListener { viewModel.setFilterText(it) }
    }

    private fun setupCandidateList(recyclerView: RecyclerView) {
        recyclerView.adapter = candidateAdapter
        recyclerView.addItemDecoration(
            SectionDecoration(recyclerView) { position ->
                if (candidateAdapter.itemCount > 0) {
                    candidateAdapter.isHeaderPosition(position)
                } else {
                    false
                }
            }
        )
    }

    private fun setupSelectedList(recyclerView: RecyclerView) {
        recyclerView.adapter = selectedAdapter
        recyclerView.addItemDecoration(LeadingItemSpacingDecoration())
    }

    private fun updateEmptyState(binding: FragmentGroupAddMembersBinding, isEmpty: Boolean) {
        // isInvisible keeps the picked list's space in the layout, so nothing shifts when the
        // first user is picked. The empty text is removed from layout while there are picks.
        binding.clCandidateUsers.rvSelectedUsers.isInvisible = isEmpty
        binding.clCandidateUsers.tvSelectedEmptyText.isGone = !isEmpty
    }

    private class LeadingItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only the first item gets the 16dp left inset. A view being removed reports
            // NO_POSITION and gets none.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = dpToPx(16f)
            }
        }
    }
}
