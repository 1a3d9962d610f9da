/*
 * Shows group members as candidates for admin, filtered by the search bar, and opens role settings
 * for a tapped member. The view model's candidate list drives the RecyclerView and the empty-state
 * layout, while search text goes back to the view model through setFilterText. Before navigating,
 * a tap checks the selected count plus the initial count from the fragment arguments against the
 * admin limit.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.alerts.consumers.SectionDecoration
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.chat.group.admin.select.adapter.GroupAdminSelectMemberHiltBase
import app.chat.group.admin.select.adapter.SelectMemberAdapter
import app.ui.res.AppStrings
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.SearchBarBinding

class GroupAdminSelectMemberFragment : GroupAdminSelectMemberHiltBase<SearchBarBinding>() {
  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean
  ): SearchBarBinding =
    SearchBarBinding.inflate(inflater, container, false)

  private val viewModel: GroupAdminSelectMemberViewModel by viewModels()

  /**
   * Lazy, so one adapter lives for the fragment instance and is built on first use. A tap
   * navigates only when exceedsAdminLimit is false; otherwise the limit dialog is shown and the
   * click ends there. For example, 12 initial and 4 selected give 16 > 15, which blocks the tap,
   * while 3 selected gives 15, which passes.
   */
  private val adapter by lazy {
    SelectMemberAdapter(
      onUserItemClickListener = { userId ->
        if (exceedsAdminLimit()) {
          showLimitDialog()
          return@SelectMemberAdapter
        }
        findNavController()
          .navigate(
            ViewIds.actionGroupAdminRoleSettings,
            GroupAdminRoleSettingsFragment.newArgs(viewModel.groupId, userId)
          )
      }
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeCandidates(viewModel)
    setupViews(binding)
  }

  override fun onDestroyView() {
    // The adapter outlives the view inside the fragment, so detaching it here lets the destroyed
    // view's RecyclerView be released.
    binding.rvUsers.adapter = null
    super.onDestroyView()
  }

  private fun setupViews(binding: SearchBarBinding) {
    with(binding) {
      setupTopBar(this)
      setupSearch(this)
      setupRecyclerView(rvUsers)
      layoutCandidateHeader.dividerBottom.isVisible = false
      layoutCandidateHeader.tvTitle.setText(AppStrings.candidateHeaderTitle)
    }
  }

  private fun setupRecyclerView(recyclerView: RecyclerView) = with(recyclerView) {
    adapter = this@GroupAdminSelectMemberFragment.adapter
    // The predicate checks itemCount first, so isMemberItem is never asked about a position while
    // the list is empty.
    addItemDecoration(
      SectionDecoration(this) { position ->
        this@GroupAdminSelectMemberFragment.adapter.itemCount > 0 &&
                this@GroupAdminSelectMemberFragment.adapter.isMemberItem(position)
      }
    )
  }

  private fun setupSearch(binding: SearchBarBinding) {
    binding.searchBar.setOnQueryListener {
      viewModel.setFilterText(it)
    }
  }

  private fun setupTopBar(binding: SearchBarBinding) {
    with(binding) {
      btnBack.throttledClicks { findNavController().navigateUp() }
    }
  }

  private fun observeCandidates(viewModel: GroupAdminSelectMemberViewModel) {
    // Observed with viewLifecycleOwner, so updates stop with the view. An empty list shows the
    // empty layout and hides the list, and a non-empty list does the reverse.
    viewModel.ldCandidateUsers.observe(viewLifecycleOwner) { users ->
      with(binding) {
        layoutCandidateEmpty.root.isVisible = users.isEmpty()
        rvUsers.isGone = users.isEmpty()
      }
      adapter.submitList(users)
    }
  }

  private fun showLimitDialog() {
    requireContext().showDialog {
      setMessage(AppStrings.adminLimitExceeded)
      setPositiveButton(AppStrings.ok) { dialog, _ ->
        dialog.dismiss()
      }
    }
  }

  // Selected admins plus the ones the group already has may not exceed 15.
  private fun exceedsAdminLimit(): Boolean =
    (viewModel.selectedUsersLiveData.value?.size ?: 0) + initialCountValue > 15

  companion object {
    /**
     * Throws IllegalStateException when saved state lacks the group id, so the view model cannot
     * be built without it.
     */
    val GroupAdminSelectMemberViewModel.groupId: String
      get() = savedStateHandle.get<String>("arg.group.id") ?: error("no group id")

    /**
     * Gives 0 when the fragment has no arguments or the key is absent.
     */
    val GroupAdminSelectMemberFragment.initialCountValue: Int
      get() = arguments?.getInt("arg.initial.count.value") ?: 0
  }
}
