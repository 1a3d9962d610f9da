/*
 * Shows one group member's name and avatar with a list of role switches, all driven by
 * GroupAdminRoleSettingsViewModel. Once the view exists, it wires the close, finish and list
 * controls, then subscribes to the view model's user, role items, admin-inserted event and
 * finish-visibility LiveData, each tied to viewLifecycleOwner. When the view model reports a true
 * admin-inserted event, it navigates to the admin editor with the same group id. The companion
 * holds the argument keys for the group and user ids, which are read back from the view model's
 * SavedStateHandle.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import app.ui.res.AppDrawables
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.FragmentGroupAdminRoleSettingsBinding
import app.di.providers.GlideAccessor
import app.chat.group.admin.select.adapter.GroupAdminRoleSettingsAdapter
import app.chat.group.admin.select.adapter.GroupAdminRoleSettingsHiltBase
import app.alerts.consumers.throttledClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.result.EventObserver

class GroupAdminRoleSettingsFragment :
    GroupAdminRoleSettingsHiltBase<FragmentGroupAdminRoleSettingsBinding>() {
    private val viewModel: GroupAdminRoleSettingsViewModel by viewModels()
    private val viewBinding get() = binding

    /**
     * Created on first use in initView, which runs after the view exists, and given the view model
     * itself.
     */
    private val adapter: GroupAdminRoleSettingsAdapter by lazy {
        GroupAdminRoleSettingsAdapter(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(viewBinding)
        // Observers are added after initView, so the adapter is already attached to the list when
        // the first roleItems value is submitted.
        viewModel.observeViewModel()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupAdminRoleSettingsBinding =
        FragmentGroupAdminRoleSettingsBinding.inflate(inflater, container, attachToParent)

    private fun initView(binding: FragmentGroupAdminRoleSettingsBinding) {
        binding.btnClose.throttledClicks {
            findNavController().popBackStack()
        }

        binding.btnFinish.throttledClicks {
            viewModel.onSaveClick()
        }

        binding.rvRoleOptionsSwitch.adapter = adapter
    }

    private fun GroupAdminRoleSettingsViewModel.observeViewModel() {
        // A null user leaves the current name and avatar unchanged. The avatar is circle-cropped
        // and uses the same placeholder while loading and on error.
        userEntity.observe(viewLifecycleOwner) { user ->
            if (user == null) return@observe
            viewBinding.tvName.text = user.nickname

            GlideAccessor.withContext(requireContext())
                .load(user.avatarThumbnail)
                .placeholder(AppDrawables.PlaceholderRes)
                .error(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(viewBinding.ivAvatar)
        }

        roleItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // Only a true event navigates, passing the group id this screen was opened with so the
        // editor shows the same group.
        adminInserted.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                findNavController().navigate(
                    ViewIds.groupAdminEditorAction,
                    GroupAdminEditorFragment.newArgs(getGroupId(this@observeViewModel))
                )
            }
        })

        finishButtonVisible.observe(viewLifecycleOwner) { isShow ->
            viewBinding.btnFinish.isVisible = isShow
        }
    }

    companion object {
        /**
         * These keys must match the ones newArgs writes; a missing argument yields a non-null
         * fallback rather than null.
         */
        fun getGroupId(viewModel: GroupAdminRoleSettingsViewModel): String =
            viewModel.savedStateHandle.get<String>("arg.group.id") ?: ""

        fun getUserId(viewModel: GroupAdminRoleSettingsViewModel): String =
            viewModel.savedStateHandle.get<String>("arg.user.id") ?: ""

        fun newArgs(groupId: String, userId: String) =
            bundleOf(
                "arg.group.id" to groupId,
                "arg.user.id" to userId
            )
    }
}
