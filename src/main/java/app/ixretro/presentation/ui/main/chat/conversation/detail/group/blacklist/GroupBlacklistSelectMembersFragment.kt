/*
 * Lets the user pick group members to add to the group's blacklist. Candidate users from the view
 * model fill one list, and tapping a candidate either selects it or shows a limit dialog. Selected
 * users fill a second list, and the next button follows hasSelectedUsers. Confirming the summary
 * dialog calls addToGroupBlacklist, and a completion event or a true loading event pops the
 * screen. The argument bundle carries the group id, which the view model reads from its
 * savedStateHandle, and an initial count, which the fragment adds to the selection when checking
 * the cap of 50.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupBlacklistSelectMembersBinding
import app.ixretro.di.group.blacklist.GroupBlacklistSelectMembersFragmentBase
import app.candidate.users.CandidateUsersAdapter
import app.candidate.users.CandidateSelectedUsersAdapter as SelectedUsersAdapter
import app.alerts.consumers.SectionDecoration
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.result.EventObserver
import app.fileserver.DisplayHelper

class GroupBlacklistSelectMembersFragment :
    GroupBlacklistSelectMembersFragmentBase<FragmentGroupBlacklistSelectMembersBinding>() {
    private val viewModel: GroupBlacklistSelectMembersViewModel by viewModels()

    companion object {
        private const val ARG_GROUP_ID = "arg.group.id"
        private const val ARG_INITIAL_COUNT = "arg.initial.count.value"

        // Reads the value that newInstance stores under ARG_GROUP_ID. A missing id throws
        // IllegalStateException instead of returning null.
        fun GroupBlacklistSelectMembersViewModel.getGroupId(): String {
            return savedStateHandle.get<String>(ARG_GROUP_ID)
                ?: throw IllegalStateException("no group id")
        }

        fun GroupBlacklistSelectMembersFragment.getInitialCountValue(): Int {
            // Null arguments and an absent key both give 0, so the limit check then counts only
            // the users selected here.
            return arguments?.getInt(ARG_INITIAL_COUNT) ?: 0
        }

        // Returns only the argument bundle, not a fragment. The caller passes it when navigating
        // to this screen.
        fun newInstance(
            groupId: String,
            initialCount: Int,
        ): Bundle {
            return bundleOf(
                ARG_GROUP_ID to groupId,
                ARG_INITIAL_COUNT to initialCount,
            )
        }
    }

    // Selected users plus the initial count may not exceed 50.
    private val isOverLimit: Boolean
        get() {
            // A LiveData with no value yet counts as zero selected.
            val uniqueCount = viewModel.selectedUsersLiveData.value?.size ?: 0
            // Checked before adding, so the total may reach exactly 50 and no more. Example: with an
            // initial count of 2, a tap at 47 selected is allowed, and a tap at 48 is not.
            return uniqueCount + getInitialCountValue() >= 50

        }

    private val selectedAdapter: SelectedUsersAdapter by lazy {
        // Each tap on an item in the selected list removes that user through the view model, which
        // then republishes selectedUsersLiveData.
        SelectedUsersAdapter { user -> viewModel.removeSelectedUser(user) }
    }

    private val candidateAdapter: CandidateUsersAdapter by lazy {
        CandidateUsersAdapter { user ->
            // A tap on a user already selected takes it out, so the limit does not hold it back.
            if (isOverLimit && user !in viewModel.selectedUserIds) {
                showLimitDialog()
            } else {
                viewModel.applySelection(user)
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentGroupBlacklistSelectMembersBinding {
        // attachToParent is ignored and false is always passed, so the fragment framework attaches
        // the root view itself.
        return FragmentGroupBlacklistSelectMembersBinding.inflate(inflater, container, false)
    }

    private fun setSelectedListVisible(binding: FragmentGroupBlacklistSelectMembersBinding, isEmpty: Boolean) {
        // The selected list is hidden entirely while nothing is chosen.
        binding.clCandidateUsers.rvSelectedUsers.isVisible = !isEmpty
    }

    private fun showLimitDialog() {
        requireContext().showDialog {
            setMessage(R.string.blacklist_limit_exceeded)
            setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        }
    }

    private fun bindViewModel(vm: GroupBlacklistSelectMembersViewModel) {
        vm.ldCandidateUsers.observe(viewLifecycleOwner) { users ->
            binding.clCandidateUsers.layoutCandidateEmpty.root.isVisible = users.isEmpty()
            candidateAdapter.submitList(users)
        }
        vm.selectedUsersLiveData.observe(viewLifecycleOwner) { selected ->
            setSelectedListVisible(binding, selected.isEmpty())
            selectedAdapter.submitList(selected)
        }
        vm.hasSelectedUsers.observe(viewLifecycleOwner) { enabled ->
            binding.btnNext.isEnabled = enabled
        }
        vm.completionEvents.observe(viewLifecycleOwner, EventObserver {
            findNavController().popBackStack()
        })
        // Leaves the screen only when the event carries true.
        vm.loading.observe(viewLifecycleOwner, EventObserver { isLoading ->
            if (isLoading) {
                findNavController().popBackStack()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel(viewModel)
        setupViews(binding)
    }

    private fun setupBackPress() {
        // The callback is tied to viewLifecycleOwner, so it is removed with the view. System back
        // does not pop the screen directly. It calls resetAndComplete instead, the same as the
        // back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.resetAndComplete()
        }
    }

    private fun setupCandidateList(recyclerView: RecyclerView) {
        recyclerView.adapter = candidateAdapter
        recyclerView.addItemDecoration(
            SectionDecoration(recyclerView) { pos ->
                candidateAdapter.itemCount > 0 && candidateAdapter.isHeaderPosition(pos)
            },
        )
    }

    private fun setupSelectedList(recyclerView: RecyclerView) {
        recyclerView.adapter = selectedAdapter
        recyclerView.addItemDecoration(FirstItemOffsetDecoration())
    }

    private class FirstItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The position is NO_POSITION (-1) while a view is being removed, and then no offset
            // is added.
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                // Only the first chip gets a 16dp left inset, so the row starts indented while the
                // other items keep their default offsets.
                outRect.left = DisplayHelper.dpToPx(16f)
            }
        }
    }

    private fun setupSearchBar(binding: FragmentGroupBlacklistSelectMembersBinding) {
        binding.searchBar.apply {
            setHintText(R.string.search_member_hint)
            // Each query change goes to the view model, which filters what ldCandidateUsers
            // publishes.
            setOnQueryListener { query -> viewModel.setFilterText(query) }
        }
    }

    private fun setupTopBar(binding: FragmentGroupBlacklistSelectMembersBinding) {
        binding.btnNext.throttledClicks {
            requireContext().showDialog {
                // The summary value fills the placeholder in will_join_blacklist_android, and the
                // notice text follows it on its own line.
                val count = viewModel.buildSelectedSummary()
                val baseMessage = String.format(getString(R.string.will_join_blacklist_android), count)
                val warning = getString(R.string.blacklist_join_notice)

                setMessage("$baseMessage\n$warning")

                // The blacklist is changed only here, after the user confirms. Cancel just closes
                // the dialog.
                setPositiveButton(R.string.confirm) { _, _ ->
                    viewModel.addToGroupBlacklist()
                }

                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }
        binding.btnBack.throttledClicks { viewModel.resetAndComplete() }
        // This empty-state text is hidden permanently, because the selected list's own visibility
        // already marks an empty selection.
        binding.clCandidateUsers.tvSelectedEmptyText.visibility = View.GONE
    }

    private fun setupViews(binding: FragmentGroupBlacklistSelectMembersBinding) {
        setupTopBar(binding)
        setupSearchBar(binding)
        setupCandidateList(binding.clCandidateUsers.rvCandidateUsers)
        setupSelectedList(binding.clCandidateUsers.rvSelectedUsers)
        // The header divider is hidden and the title is set to group members.
        binding.clCandidateUsers.layoutCandidateHeader.dividerBottom.isVisible = false
        binding.clCandidateUsers.layoutCandidateHeader.tvTitle.setText(R.string.group_members)
        setupBackPress()
    }

    override fun onDestroyView() {
        // The adapters are lazy fields of the fragment and outlive its view. Detaching them here
        // lets the old RecyclerViews be released after the view is destroyed.
        binding.clCandidateUsers.rvCandidateUsers.adapter = null
        binding.clCandidateUsers.rvSelectedUsers.adapter = null
        super.onDestroyView()
    }
}
