/*
 * Shows a group's blacklisted members in a list and lets the user switch editing mode or go on to
 * member selection. onViewCreated first subscribes to GroupBlacklistEditorViewModel and then wires
 * up the toolbar, the list and the header. Each filteredMembers emission updates the header count
 * and is then submitted to the adapter, which is built with the same view model. A true dialog
 * state opens the select-members destination with the group id and the current member count. The
 * companion's getGroupId and createArguments share one argument key, and that key is how the view
 * model finds its group.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupBlacklistEditorBinding
import app.ixretro.di.group.blacklist.GroupBlacklistEditorAdapter
import app.ixretro.di.group.blacklist.GroupBlacklistEditorFragmentBase
import app.alerts.consumers.DividerDecoration
import app.alerts.consumers.throttledClicks
import app.result.EventObserver

/**
 * `GroupBlacklistEditorFragment`は、Gootalkアプリでグループチャットのブラックリストメンバーを編集するためのフラグメントです。
 */
class GroupBlacklistEditorFragment : GroupBlacklistEditorFragmentBase<FragmentGroupBlacklistEditorBinding>() {

    /**
     * Scoped to this fragment; the adapter below is built with this same instance.
     */
    private val viewModel: GroupBlacklistEditorViewModel by viewModels()
    /**
     * Created on first use and kept for the fragment's whole lifetime, so it outlives each view it
     * is attached to.
     */
    private val adapter by lazy { GroupBlacklistEditorAdapter(viewModel) }

    //*******************************
    //Override Method
    //*******************************

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, so they stop with the view and are registered
        // again for each new view.
        observeViewModel(viewModel)
        initViews(binding)
    }

    override fun onDestroyView() {
        // The adapter outlives the view. Detaching it here, before super, keeps it from holding on
        // to the destroyed RecyclerView.
        binding.rvMembers.adapter = null
        super.onDestroyView()
    }

    //*******************************
    //Private Method
    //*******************************
    //region View
    private fun initViews(binding: FragmentGroupBlacklistEditorBinding) {
        initTootBar(binding)
        setupRecyclerView(binding.rvMembers)
        updateHeaderDividers(binding)
    }

    private fun initTootBar(binding: FragmentGroupBlacklistEditorBinding) {
        // Each tap flips the view model's editing mode.
        binding.btnEdit.throttledClicks {
            viewModel.toggleEditing()
        }
        binding.btnBack.throttledClicks {
            findNavController().navigateUp()
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            adapter = this@GroupBlacklistEditorFragment.adapter
            // With no item animator, list changes from submitList show up without animation.
            itemAnimator = null
            addItemDecoration(
                DividerDecoration.Builder().run {
                    // No divider is drawn above the first row. The other dividers take their
                    // color, margins and height from resources.
                    setDrawFirstDivider(false)
                    setColor(ContextCompat.getColor(context, R.color.divider))
                    setStartMargin(context.resources.getDimensionPixelSize(R.dimen.divider_margin_start))
                    setHeight(context.resources.getDimensionPixelSize(R.dimen.divider_height))
                    setEndMargin(context.resources.getDimensionPixelSize(R.dimen.divider_margin_end))
                    setOrientation(RecyclerView.VERTICAL)
                    build()
                }
            )
        }
    }

    private fun observeViewModel(viewModel: GroupBlacklistEditorViewModel) {
        viewModel.filteredMembers.observe(viewLifecycleOwner){
            // The header count and the list are updated from the same emission, so they stay in
            // step.
            setHeaderText(binding, it.size)
            adapter.submitList(it)
        }
        viewModel.dialogStateData.observe(viewLifecycleOwner, EventObserver {
            // Only a true value navigates, and the dialog state is reset through hideDialog before
            // leaving.
            if (!it) return@EventObserver
            viewModel.hideDialog()
            findNavController()
                .navigate(
                    R.id.action_to_group_blacklist_select_members,
                    GroupBlacklistSelectMembersFragment.newInstance(
                        viewModel.getGroupId(),
                        viewModel.memberCount
                    )
                )
        })
    }

    private fun setHeaderText(binding: FragmentGroupBlacklistEditorBinding, count: Int) {
        // The count shown is one less than the list size: 5 filtered members give 4 in the header.
        val text = String.format(getString(R.string.group_blacklist_members_count_android), count - 1)
        binding.layoutHeader.tvText.text = text
    }

    private fun updateHeaderDividers(binding: FragmentGroupBlacklistEditorBinding) {
        // The header draws only its bottom divider, and the list skips its own first divider (see
        // setupRecyclerView).
        binding.layoutHeader.dividerTop.visibility = View.GONE
        binding.layoutHeader.dividerBottom.visibility = View.VISIBLE
    }

    /**
     * attachToParent is ignored; the binding is always inflated unattached.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentGroupBlacklistEditorBinding =
        FragmentGroupBlacklistEditorBinding.inflate(inflater, container, false)

    //endregion

    // arguments
    companion object ARGS {
        private const val Key_GroupID = "arg.group.id"
        // Throws IllegalStateException("no group id") unless the handle holds a String under
        // Key_GroupID. The view model calls this while it is being constructed.
        fun GroupBlacklistEditorViewModel.getGroupId() =
            savedStateHandle.get<String>(Key_GroupID) ?: error("no group id")
        // Builds the bundle under the same key that getGroupId reads.
        fun createArguments(groupId: String) = bundleOf(Key_GroupID to groupId)
    }

}
