/*
 * Screen for picking users to add to an existing group chat; group id, title and the current
 * member count arrive through the arguments that newArguments builds. Taps on a candidate first
 * pass a member-limit check in the fragment and then reach the view model. View-model LiveData
 * drives the selected strip, the empty placeholder, the running total and whether the next button
 * is enabled. Confirming the dialog behind the next button calls inviteMembers, the back button
 * and system back both call resetAndComplete, and the screen navigates up when a completion event
 * or a successful progress event arrives.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.alerts.consumers.SectionDecoration
import app.alerts.consumers.throttledClicks
import app.alerts.consumers.showDialog
import app.candidate.users.CandidateUsersAdapter
import app.candidate.users.CandidateSelectedUsersAdapter as SelectedUsersAdapter
import app.fileserver.DisplayHelper
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupAddMembersBinding
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt.GroupAddMembersHiltBase
import app.result.EventObserver

/**
 * 群聊新增成员界面
 */
class GroupAddMembersFragment : GroupAddMembersHiltBase<FragmentGroupAddMembersBinding>() {

    /**
     * ================= ViewModel 获取 =================
     * 使用 Jetpack ViewModel 懒加载
     */
    private val viewModel: GroupAddMembersViewModel by viewModels()

    /**
     * The keys are private, so other code must go through newArguments and the readers below
     * rather than reading the bundle itself.
     */
    companion object {
        /**
         * Navigation 传参 key
         * 只在这个类内部使用
         */
        private const val ARG_INITIAL_COUNT = "arg.initial.count.value"
        // getGroupId reads this same key from the view model's saved state and throws
        // IllegalStateException when it is absent, so the group id must be passed in.
        private const val ARG_GROUP_ID = "arg.group.id"
        private const val ARG_GROUP_TITLE = "arg.group.title"

        /**
         * 获取ViewModel 中Saved State 里保存的群聊ID
         */
        fun GroupAddMembersViewModel.getGroupId(): String =
            savedStateHandle[ARG_GROUP_ID] ?: error("no group id")

        /**
         * 构建Fragment arguments
         */
        fun newArguments(initialCount: Int, groupId: String, groupTitle: String) =
            bundleOf(
                ARG_INITIAL_COUNT to initialCount,
                ARG_GROUP_ID to groupId,
                ARG_GROUP_TITLE to groupTitle
            )

        /**
         * 从 Fragment arguments 中读取初始成员数量
         */
        fun GroupAddMembersFragment.getMemberInitialCountValue(): Int =
            arguments?.getInt(ARG_INITIAL_COUNT) ?: 0

        /**
         * 从 Fragment argument 获取群聊标题
         */
        fun GroupAddMembersFragment.getGroupTitle(): String =
            arguments?.getString(ARG_GROUP_TITLE) ?: ""
    }

    // 已选成员列表
    private val selectedAdapter by lazy {
        // Removal goes straight to the view model, and the strip is only redrawn when
        // selectedUsersLiveData emits the new list.
        SelectedUsersAdapter(viewModel::removeSelectedUser)
    }

    // 候选用户列表
    private val candidateAdapter by lazy {
        // The callback gets only a user id, and the limit check needs the view model's current
        // selection to tell an add from a removal.
        CandidateUsersAdapter { userId ->
            // A tap on a user already selected takes it out, so the limit does not hold it back.
            if (isMemberLimitReached() && userId !in viewModel.selectedUserIds) {
                showLimitDialog()
            } else {
                viewModel.applySelection(userId)
            }
        }
    }

    /**
     * 返回对应的ViewBinding
     * 基类调用
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param attachToParent Boolean
     * @return FragmentGroupAddMembersBinding
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupAddMembersBinding =
        FragmentGroupAddMembersBinding.inflate(inflater, container, false)

    /**
     * 启动后调用
     * Fragment 基类
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed
        // and does not touch a stale binding.
        observeViewModel(viewModel)
        initViews(binding)
        // Runs after the views are set up; the callback is tied to the view lifecycle, so
        // recreating the view does not stack duplicate back handlers.
        setupBackPress()
    }

    /**
     * ViewModel 数据观察
     * @param viewModel GroupAddMembersViewModel
     */
    private fun observeViewModel(viewModel: GroupAddMembersViewModel) {
        // 观察过滤后的用户列表
        viewModel.ldCandidateUsers.observe(viewLifecycleOwner) {
            candidateAdapter.submitList(it)
        }

        // 观察已选用户列表
        viewModel.selectedUsersLiveData.observe(viewLifecycleOwner) { selected ->
            updateEmptyState(binding, selected.isEmpty())
            // The count shown is the existing members plus the selection, not the selection alone.
            updateMemberCount(binding, selected.size)
            selectedAdapter.submitList(selected)
        }

        // 观察是否有已选用户（控制完成按钮）
        viewModel.hasSelectedUsers.observe(viewLifecycleOwner) { hasSelected ->
            binding.btnNext.isEnabled = hasSelected
        }

        // 完成事件后返回
        viewModel.completionEvents.observe(viewLifecycleOwner, EventObserver {
            // Both this observer and the progress one below call navigateUp, so either event is
            // enough to leave the screen.
            findNavController().navigateUp()
        })

        // 成功后自动返回
        viewModel.progressLiveData.observe(viewLifecycleOwner, EventObserver { isSuccess ->
            if (!isSuccess) return@EventObserver
            findNavController().navigateUp()
        })
    }

    /**
     * 初始化（整个界面）
     * @param binding FragmentGroupAddMembersBinding
     */
    private fun initViews(binding: FragmentGroupAddMembersBinding) {
        initTootBar(binding)
        setupSearchBar(binding)
        setupCandidateList(binding.clCandidateUsers.rvCandidateUsers)
        setupSelectedList(binding.clCandidateUsers.rvSelectedUsers)
    }

    /**
     * 更新成员计数
     * @param binding FragmentGroupAddMembersBinding
     * @param selectedCount Int
     */
    private fun updateMemberCount(binding: FragmentGroupAddMembersBinding, selectedCount: Int) {
        // Bundle.getInt returns 0 for a missing key, so with no argument only the selection is
        // counted; for example, 12 existing and 3 selected shows 15.
        val initialCount = getMemberInitialCountValue()
        val totalCount = initialCount + selectedCount
        binding.tvCurrentMemberCount.text =
            String.format(getString(R.string.candidate_member_count_android), totalCount)
    }

    /**
     * 初始化工具条
     * @param binding FragmentGroupAddMembersBinding
     */
    private fun initTootBar(binding: FragmentGroupAddMembersBinding) {
        binding.btnNext.throttledClicks {
            requireContext().showDialog {
                // The summary and title are read when the button is clicked, so the message
                // matches the selection at that moment.
                val selectedNames = viewModel.buildSelectedSummary()
                val groupTitle = getGroupTitle()
                // The format string takes the names first and the group title second; swapping
                // them would mislabel the message.
                val message = String.format(getString(R.string.addMembersMessage), selectedNames, groupTitle)
                setMessage(message)
                // No navigation happens here; leaving the screen depends on the completion or
                // progress event observed above.
                setPositiveButton(R.string.confirm) { _, _ ->
                    viewModel.inviteMembers()
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }
        binding.btnBack.throttledClicks {
            viewModel.resetAndComplete()
        }
        // 初始化空状态提示
        binding.clCandidateUsers.tvSelectedEmptyText.visibility = View.VISIBLE
        // The header title is fixed text, and the placeholder starts visible until the first
        // selected-list emission sets the empty state.
        binding.clCandidateUsers.layoutCandidateHeader.tvTitle.setText(R.string.candidateHeaderTitle)
    }

    /**
     * 设置返回按钮行为
     */
    private fun setupBackPress() {
        // While this callback is enabled, system back no longer pops the screen directly and
        // follows the same path as the back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.resetAndComplete()
        }
    }

    /**
     * 候选用户
     * @param recyclerView RecyclerView
     */
    private fun setupCandidateList(recyclerView: RecyclerView) {
        recyclerView.apply {
            adapter = candidateAdapter
            addItemDecoration(
                SectionDecoration(recyclerView) { position ->
                    if (candidateAdapter.itemCount <= 0) false
                    else candidateAdapter.isHeaderPosition(position)
                }
            )
        }
    }

    /**
     * 已选用户
     * @param recyclerView RecyclerView
     */
    private fun setupSelectedList(recyclerView: RecyclerView) {
        recyclerView.apply {
            adapter = selectedAdapter
            addItemDecoration(MemberSpacingDecoration())
        }
    }

    /**
     * 设置搜索监听
     * @param binding FragmentGroupAddMembersBinding
     */
    private fun setupSearchBar(binding: FragmentGroupAddMembersBinding) {
        binding.searchBar.apply {
            setHintText(R.string.searchHint)
            // Each query change goes to the view model, and filtered results come back through
            // ldCandidateUsers.
            setOnQueryListener(viewModel::setFilterText)
        }
    }

    /**
     * 判断是否已达到成员上限
     * @return Boolean
     */
    private fun isMemberLimitReached(): Boolean {
        // For example, 1995 existing members and 5 selected give 2000, so tapping an unselected
        // user shows the limit dialog, while tapping a selected one still removes it.
        val currentTotal = (viewModel.selectedUsersLiveData.value?.size ?: 0) + getMemberInitialCountValue()
        // The limit counts people already in the group plus the current selection, with no
        // selection counting as zero. The check runs before the new user is added, so it blocks
        // once that total has reached 2000.
        return currentTotal >= 2000
    }

    /**
     * 更新空状态
     * @param binding FragmentGroupAddMembersBinding
     * @param isEmpty Boolean
     */
    private fun updateEmptyState(binding: FragmentGroupAddMembersBinding, isEmpty: Boolean) {
        // isInvisible keeps the list's space in the layout while it is empty, whereas the
        // placeholder text is fully removed once there is a selection.
        binding.clCandidateUsers.rvSelectedUsers.isInvisible = isEmpty
        binding.clCandidateUsers.tvSelectedEmptyText.isGone = !isEmpty
    }

    /**
     * 显示错误dialog
     */
    private fun showLimitDialog() {
        requireContext().showDialog {
            setMessage(R.string.errorMessage)
            setPositiveButton(R.string.okButton) { dialog, _ ->
                dialog.dismiss()
            }
        }
    }

    /**
     * 自定义RecyclerView 间距装饰器
     * 为第一个item 添加左边距
     */
    private class MemberSpacingDecoration() : RecyclerView.ItemDecoration() {

        /**
         * Only horizontal spacing before the first item is changed, so the rest of the strip keeps
         * the offsets that the superclass sets.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // getChildAdapterPosition gives NO_POSITION for a view that is being removed, so such
            // a view never gets the margin.
            if (parent.getChildAdapterPosition(view) == 0) {
                // The 16dp margin goes through DisplayHelper so that it scales with screen
                // density.
                outRect.left = DisplayHelper.dpToPx(16f)
            }
        }
    }
}
