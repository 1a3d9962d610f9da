/*
 * Shows a group's members for admin editing. Filtered members from the view model go into a list
 * adapter, and the edit button is shown only when the operator's role is Owner. Two one-shot
 * events drive navigation: a dialog event opens blacklist member selection, and a user id event
 * opens role settings for that member. The companion writes the group id into the argument bundle
 * under "arg.group.id" and reads it back from the view model's SavedStateHandle under the same
 * key, so the two must change together.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.pelbebex.core.data.chat.Role
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupAdminEditorBinding
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersFragment
import app.alerts.consumers.DividerDecoration
import app.chat.group.admin.select.adapter.GroupAdminEditingAdapter
import app.chat.group.admin.select.adapter.GroupAdminEditorHiltBase
import app.alerts.consumers.throttledClicks
import app.result.EventObserver

class GroupAdminEditorFragment : GroupAdminEditorHiltBase<FragmentGroupAdminEditorBinding>() {

    private val viewModelDelegate: Lazy<GroupAdminEditorViewModel> = viewModels()
    /**
     * Built on first access, whether that comes from setupRecyclerList or from the first list
     * update, and shares the fragment's view model with the rows.
     */
    private val adapterLazy: Lazy<GroupAdminEditingAdapter> = lazy {
        GroupAdminEditingAdapter(viewModel)
    }

    private val viewModel: GroupAdminEditorViewModel
        get() = viewModelDelegate.value

    private val adapter: GroupAdminEditingAdapter
        get() = adapterLazy.value

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupAdminEditorBinding = FragmentGroupAdminEditorBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner so they detach with the view. Registering them before
        // setupViews is harmless because both steps reach the same lazily built adapter.
        observeViewModel(viewModel)
        setupViews(binding)
    }

    private fun setupViews(binding: FragmentGroupAdminEditorBinding) {
        binding.setupTopBar()
        binding.rvMembers.setupRecyclerList()
    }

    private fun FragmentGroupAdminEditorBinding.setupTopBar() {
        btnEdit.throttledClicks { viewModel.toggleEditing() }
        btnBack.throttledClicks { findNavController().navigateUp() }
    }

    private fun RecyclerView.setupRecyclerList() {
        adapter = this@GroupAdminEditorFragment.adapter
        // Without an item animator, list diffs from submitList redraw rows with no change
        // animations.
        itemAnimator = null
        addItemDecoration(
            DividerDecoration.Builder().apply {
                setEnabled(false)
                setColor(ContextCompat.getColor(context, R.color.member_divider))
                setStartMargin(context.resources.getDimensionPixelSize(R.dimen.member_divider_padding_left))
                setEndMargin(context.resources.getDimensionPixelSize(R.dimen.member_divider_padding_right))
                setTopMargin(context.resources.getDimensionPixelSize(R.dimen.member_divider_padding_top))
                setOrientation(DividerItemDecoration.VERTICAL)
            }.build()
        )
    }

    private fun observeViewModel(viewModel: GroupAdminEditorViewModel) {
        viewModel.filteredMembers.observe(viewLifecycleOwner) {
            // An empty list hides the RecyclerView entirely instead of showing an empty list.
            binding.rvMembers.isVisible = it.isNotEmpty()
            adapter.submitList(it)
        }
        viewModel.operatorUserRoleData.observe(viewLifecycleOwner) {
            // Any role other than Role.Owner hides the edit toggle, so no one else can enter
            // editing mode.
            binding.btnEdit.isVisible = it is Role.Owner
        }
        viewModel.dialogStateData.observe(viewLifecycleOwner, EventObserver { key ->
            if (!key) return@EventObserver
            viewModel.hideDialog()
            findNavController().navigate(
                R.id.action_groupAdminEditorFragment_to_groupBlacklistSelectMembersFragment,
                GroupBlacklistSelectMembersFragment.newInstance(viewModel.getGroupId(), viewModel.getMemberCount())
            )
        })
        viewModel.userIdLiveData.observe(viewLifecycleOwner, EventObserver { targetId ->
            if (targetId.isEmpty()) return@EventObserver
            findNavController().navigate(
                R.id.action_groupAdminEditorFragment_to_groupAdminRoleSettingsFragment,
                GroupAdminRoleSettingsFragment.newArgs(viewModel.getGroupId(), targetId)
            )
        })
    }

    companion object {

        fun GroupAdminEditorViewModel.getGroupId(): String =
            savedStateHandle.get<String>("arg.group.id").orEmpty()

        /**
         * Its key must stay identical to the one read in getGroupId above.
         */
        fun newArgs(groupId: String) = bundleOf("arg.group.id" to groupId)
    }
}
