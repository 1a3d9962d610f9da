/*
 * Shows a group's members with a search filter and an edit toggle, all driven by
 * GroupMemberListViewModel. onViewCreated builds the toolbar, search bar and list first, then
 * subscribes to the view model's LiveData. Filtered member lists feed both the adapter and the
 * header count. One-shot events open a member's page or the add-members screen. The group id and
 * title go in through newArguments and are read back from the view model's savedStateHandle under
 * the same keys.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.data.chat.Role
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupMembersEditBinding
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersFragment
import app.contacts.picker.candidate.MemberListItem
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.alerts.consumers.DividerDecoration
import app.ixretro.chat.detail.group.GroupMemberListAdapter
import app.ixretro.chat.detail.group.GroupMemberListFragmentBase
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class GroupMemberListFragment : GroupMemberListFragmentBase<FragmentGroupMembersEditBinding>() {

    private val viewModel: GroupMemberListViewModel by viewModels()

    /**
     * Assigned only in setupMemberList; the filteredMembers observer reads it, so it must be set
     * before observeViewModel runs or access throws.
     */
    private lateinit var groupMemberListAdapter: GroupMemberListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Order matters: observers can fire right away with a cached value and need the adapter
        // already built.
        observeViewModel()
    }

    private fun FragmentGroupMembersEditBinding.setupMemberList() {

        val adapter = GroupMemberListAdapter(viewModel).also {
            groupMemberListAdapter = it
        }

        rvMembers.adapter = adapter
        // With no item animator, each filtered list swaps rows without change animations.
        rvMembers.itemAnimator = null
        rvMembers.context.let { ctx ->
            val decoration = DividerDecoration.Builder().apply {
                // Dividers go only between rows, not after the last one.
                setDrawLastDivider(false)
                setColor(ContextCompat.getColor(ctx, R.color.divider))
                setStartMargin(ctx.resources.getDimensionPixelSize(R.dimen.dividerStart))
                setEndMargin(ctx.resources.getDimensionPixelSize(R.dimen.dividerEnd))
                setTopMargin(ctx.resources.getDimensionPixelSize(R.dimen.dividerTop))
                setOrientation(1)
            }.build()
            rvMembers.addItemDecoration(decoration)
        }
    }

    private fun FragmentGroupMembersEditBinding.setupSearchBar(){
        searchBar.apply {
            getSearchEditText().setHint(R.string.searchHint)
            // Each query goes to the view model, which then emits a new filteredMembers list to
            // the observer below.
            setOnQueryListener { query ->
                viewModel.setFilterString(query)
            }
        }
    }

    private fun FragmentGroupMembersEditBinding.setupToolbar(){
        tvTitle.text =  requireContext().getString(R.string.groupMembersTitle)
        // Clicks are collected in the view lifecycle scope, so they stop when the view is
        // destroyed while the fragment lives on.
        btnBack.throttledClicks(viewLifecycleOwner.lifecycleScope) { _ ->
            findNavController().navigateUp()
        }
        btnEdit.throttledClicks(viewLifecycleOwner.lifecycleScope) { _ ->
            viewModel.toggleEditing()
        }
    }

    private fun setupViews() {
        binding.apply {
            setupToolbar()
            setupSearchBar()
            setupMemberList()
            layoutHeader.dividerBottom.isVisible = true
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupMembersEditBinding {
        return FragmentGroupMembersEditBinding.inflate(inflater, container, attachToParent)
    }

    private fun observeViewModel() {
        with(viewModel){
            filteredMembers.observe(viewLifecycleOwner) { members ->
                binding.apply {

                    // Exactly one of the empty layout and the list is shown. The count below skips
                    // a leading invite header: a header plus four members is five items but shows
                    // 4.
                    layoutEmpty.root.isVisible = members.isEmpty()
                    rvMembers.isVisible = members.isNotEmpty()

                    // 업데이트 카운트 갯수
                    layoutHeader.tvText.text =
                        String.format(
                            getString(R.string.members_count_android),
                            if(members.hasInviteHeader()) members.size - 1 else members.size
                        )

                    groupMemberListAdapter.submitList(members)
                }
            }

            // Opens the tapped user's page, passing the group id read from the saved state.
            userResult.observe(viewLifecycleOwner, EventObserver {
                findNavController().navigate(
                    R.id.groupMemberPage,
                    GroupMemberPageFragment.createArguments(
                        userId = it.userId,
                        groupId = viewModel.getGroupId()
                    )
                )
            })

            dialogStateData.observe(viewLifecycleOwner,EventObserver {
                // Only a true event opens the add screen; false is ignored.
                if(!it) return@EventObserver

                hideDialog()
                // Passes the list size minus one: six items give 5. With no list value yet it
                // falls back to 1, which passes 0.
                val size = filteredMembers.value?.size ?: 1

                findNavController().navigate(
                    R.id.groupAddMembers,
                    GroupAddMembersFragment.newArguments(
                        size -1 ,
                        viewModel.getGroupId(),
                        viewModel.getGroupTitle()
                    )
                )
            })

            // The edit button shows only if the permissions map holds true under
            // RemoveUsersPermission's name. A missing or null entry hides it, and a non-Boolean
            // value fails the cast.
            operatorUserRoleData.observe(viewLifecycleOwner) {
                binding.apply {

                    btnEdit.isVisible = it
                        .permissions[Role.Permission.RemoveUsersPermission.name] as Boolean? ?: false
                }
            }
        }
    }


    /**
     * An empty list gives null from getOrNull, so it counts as having no header.
     */
    private fun List<MemberListItem>.hasInviteHeader(): Boolean = getOrNull(0) is MemberListItem.InviteMemberHeader

    companion object {
        private const val ARG_ID_GROUP_ID = "arg.group.id"
        private const val ARG_ID_GROUP_TITLE = "arg.group.title"

        /**
         * A missing argument yields an empty string, not null.
         */
        fun GroupMemberListViewModel.getGroupId(): String {
            return savedStateHandle.get<String>(ARG_ID_GROUP_ID) ?: ""
        }

        fun GroupMemberListViewModel.getGroupTitle(): String {
            return savedStateHandle.get<String>(ARG_ID_GROUP_TITLE) ?: ""
        }

        /**
         * Keys must match those read by getGroupId and getGroupTitle above.
         */
        fun newArguments(
            groupId: String,
            groupTitle: String,
        ): Bundle {
            return bundleOf(
                ARG_ID_GROUP_ID to groupId,
                ARG_ID_GROUP_TITLE to groupTitle
            )
        }
    }
}
