/*
 * Shows the settings screen of one group conversation, with a notification switch, a report entry,
 * delete-history and delete-and-leave actions, and a list of role options that open the member,
 * function, admin or blacklist editors. The group id is passed in the fragment arguments under one
 * key and read back through the view model's saved state handle, so every navigation from here
 * depends on the screen having been opened with createArguments. onViewCreated wires the clicks,
 * registers the LiveData observers and only then syncs the group. The view model answers through
 * deleteEvent, leaveEvent, permissionItems and groupInfo. Both delete paths end with a toast, a
 * two-second wait and a return to the main fragment.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.result.EventObserver
import app.util.DateTimeProvider
import app.ui.flowbinding.throttledClicks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.pelbebex.core.data.chat.Role
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupSettingBinding
import app.alerts.consumers.showDialog
import app.alerts.consumers.showIconToast
import app.ixretro.chat.detail.group.GroupSettingFragmentBase
import app.ixretro.chat.detail.group.UserRoleOptionsAdapter

class GroupSettingFragment :
    GroupSettingFragmentBase<FragmentGroupSettingBinding>() {

    companion object {
        /**
         * The !! throws a NullPointerException when the key is missing, for example when this
         * screen was reached without the bundle from createArguments.
         */
        fun GroupDetailViewModel.getGroupId(): String =
            savedStateHandle.get<String>("key.group.id")!!

        /**
         * This key must match the one getGroupId reads, or the lookup in getGroupId fails with a
         * NullPointerException.
         */
        fun createArguments(
            groupId: String
        ): Bundle {
            return bundleOf(
                "key.group.id" to groupId
            )
        }
    }

    /**
     * This view model belongs to this fragment, so its saved state handle is seeded from this
     * fragment's arguments.
     */
    private val groupViewModel by viewModels<GroupDetailViewModel>()
    /**
     * This view model is shared with the host activity, so the group timestamps written here are
     * still there after this screen is gone.
     */
    private val mainViewModel by viewModels<MainActivityViewModel>({ requireActivity() })
    /**
     * The adapter is created lazily once per fragment and reused when the view is recreated. Each
     * tapped role is handed to navigateByPermission.
     */
    private val userRoleAdapter: UserRoleOptionsAdapter by lazy {
        UserRoleOptionsAdapter { role ->
            navigateByPermission(role.permission)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            initToolBar(this)
            initSettingView(this)
        }
        subscribeViewModel()
        // The observers are registered before the load starts, so the result of this sync reaches
        // them. The detail is synced again each time the view is created.
        groupViewModel.syncGroup()
    }

    override fun onDestroyView() {
        // The lazy adapter outlives the view, so it is detached here to stop it from holding on to
        // the destroyed RecyclerView.
        binding.rvUserRoleOptions.adapter = null
        super.onDestroyView()
    }

    private fun initSettingView(binding: FragmentGroupSettingBinding) {
        binding.run {
            // The label and the switch both toggle through the view model. What the switch shows
            // is then set from groupInfo in subscribeViewModel, not by this handler.
            tvNotify.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                groupViewModel.switchNotify()
            }
            swNotify.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                groupViewModel.switchNotify()
            }

            // The label and the chevron open the same report screen, passing the group id and null
            // as the second field of RequiredBundle.
            tvReport.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    R.id.reportFragment,
                    ReportFragment.createArgs(
                        ReportFragment.Companion.RequiredBundle(
                            groupViewModel.getGroupId(),
                            null,
                        )
                    ),
                )
            }

            ivReportChevron.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    R.id.reportFragment,
                    ReportFragment.createArgs(
                        ReportFragment.Companion.RequiredBundle(
                            groupViewModel.getGroupId(),
                            null,
                        )
                    ),
                )
            }

            tvDeleteHistory.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                // Nothing is deleted unless the positive button is pressed. The outcome comes back
                // through deleteEvent rather than from this call.
                requireContext().showDialog {
                    setMessage(R.string.delete_history_confirm)
                    setPositiveButton(R.string.delete) { dialogInterface: DialogInterface, i: Int ->
                        groupViewModel.deleteHistory()
                        dialogInterface.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, i: Int ->
                        dialogInterface.dismiss()
                    }
                }
            }

            tvDeleteAndLeave.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                requireContext().showDialog {
                    setMessage(R.string.delete_and_leave_confirm)
                    // The positive button first records the current time as this group's manual
                    // delete on the activity-scoped view model, then asks the group view model to
                    // delete and leave.
                    setPositiveButton(R.string.delete_and_leave) { dialogInterface: DialogInterface, i: Int ->
                        mainViewModel.updateSelectedGroupTimestamp(
                            groupId = groupViewModel.getGroupId(),
                            timestamp = DateTimeProvider.now().toEpochMilliseconds()
                        )
                        groupViewModel.deleteHistoryAndLeave()
                        dialogInterface.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, i: Int ->
                        dialogInterface.dismiss()
                    }
                }
            }
            // The adapter is attached before subscribeViewModel runs, so the first permission list
            // is submitted to a RecyclerView that already has its adapter.
            initUserRoleList(this)
        }

    }

    private fun initToolBar(binding: FragmentGroupSettingBinding) {
        binding.run {
            footerBinding.run {
                ivStartIcon.setImageResource(R.drawable.ic_back)
                // The back icon is tinted in code with a color resource, so the icon follows the
                // toolbar tint color.
                ImageViewCompat.setImageTintList(
                    ivStartIcon,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(), R.color.toolbar_icon_tint
                        )
                    )
                )
                ivStartIcon.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                    findNavController().navigateUp()
                }
                caption.setText(R.string.group_settings)
            }
        }
    }

    private fun initUserRoleList(binding: FragmentGroupSettingBinding) {
        binding.rvUserRoleOptions.adapter = userRoleAdapter
    }

    private fun navigateByPermission(permission: Role.Permission) {
        // Each of the four handled permissions opens one editor for this group, and all four pass
        // the group id. InviteUsersPermission also passes the title as it is at tap time. Any
        // other permission leaves the screen unchanged.
        when (permission) {
            Role.Permission.InviteUsersPermission -> {
                findNavController().navigate(
                    R.id.groupMemberListFragment,
                    GroupMemberListFragment.newArguments(
                        groupId = groupViewModel.getGroupId(),
                        groupTitle = groupViewModel.title,
                    ),
                )
            }

            Role.Permission.ChangeGroupInfoPermission -> {
                findNavController().navigate(
                    R.id.groupFunctionSettingsFragment,
                    GroupFunctionSettingsFragment.createArgs(
                        groupId = groupViewModel.getGroupId(),
                    ),
                )
            }

            Role.Permission.AddAdminsPermission -> {
                findNavController().navigate(
                    R.id.groupAdminEditorFragment,
                    GroupAdminEditorFragment.newArgs(
                        groupId = groupViewModel.getGroupId(),
                    ),
                )
            }

            Role.Permission.BanUsersPermission -> {
                findNavController().navigate(
                    R.id.groupBlacklistEditorFragment,
                    GroupBlacklistEditorFragment.createArguments(
                        groupId = groupViewModel.getGroupId(),
                    ),
                )
            }

            else -> {}
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentGroupSettingBinding {
        // The base class calls this with its own inflater, container and attach flag, and this
        // passes them straight through to the generated binding.
        return FragmentGroupSettingBinding.inflate(inflater, container, attachToParent)
    }

    private fun subscribeViewModel() {
        groupViewModel.deleteEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // The coroutine runs in the fragment's lifecycleScope rather than the view's, so
                // the two-second wait is bound to the fragment's lifetime.
                lifecycleScope.launch {
                    requireContext().showIconToast(
                        R.drawable.ic_success, getString(R.string.deleted_successfully)
                    )
                    delay(2000)
                    // With inclusive set to false, every destination above mainFragment is popped
                    // while mainFragment itself stays on the back stack, and then mainFragment is
                    // navigated to.
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(R.id.mainFragment, false)
                        .build()
                    findNavController().navigate(
                        R.id.mainFragment,
                        null,
                        navOptions
                    )
                }
            }
        )

        groupViewModel.leaveEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // The leave path follows the same toast, wait and return steps as the delete path.
                // Its only differences are the message and the timestamp reset below.
                lifecycleScope.launch {
                    requireContext().showIconToast(
                        R.drawable.ic_success, getString(R.string.deleted_and_leaved_successfully)
                    )
                    delay(2000)
                    // Once the leave has succeeded, the manual delete time is reset to 0L,
                    // replacing the time that was set when the leave was confirmed.
                    mainViewModel.updateSelectedGroupTimestamp(
                        groupId = groupViewModel.getGroupId(),
                        timestamp = 0L
                    )
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(R.id.mainFragment, false)
                        .build()
                    findNavController().navigate(
                        R.id.mainFragment,
                        null,
                        navOptions
                    )
                }
            }
        )

        groupViewModel.permissionItems.observe(viewLifecycleOwner) { list ->
            binding.run {
                // The list is hidden when it is empty, for example for a member whose role carries
                // no permission options.
                rvUserRoleOptions.visibility =
                    if (list.isEmpty()) View.GONE
                    else View.VISIBLE
                userRoleAdapter.submitList(list)
            }
        }

        groupViewModel.groupInfo.observe(viewLifecycleOwner) { group ->
            binding.run {
                // The switch mirrors group.muted directly, so a checked switch means the group is
                // muted.
                swNotify.isChecked = group.muted
            }
        }

    }
}
