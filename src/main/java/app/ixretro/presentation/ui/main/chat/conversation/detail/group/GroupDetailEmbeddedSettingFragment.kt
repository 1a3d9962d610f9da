/*
 * Runs a group's detail and settings screen. It shows the group's avatar, title, mute state,
 * member avatars and permission-based options, and routes clicks either to other destinations or
 * to actions on GroupDetailViewModel. onViewCreated sets up the toolbar and views first, then
 * subscribes to the view model's LiveData, then asks for a sync including members, so every
 * observer is attached before synced data can arrive. The group id travels in the fragment
 * arguments and is read back from the view model's saved state handle. Delete and leave go through
 * a confirm dialog, and their one-shot events show a toast, wait two seconds and then navigate.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.util.DateTimeProvider
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.data.chat.Role.Permission
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupDetailEmbeddedSettingBinding
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.alerts.consumers.TextUtils
import app.alerts.consumers.showDialog
import app.alerts.consumers.showIconToast
import app.ixretro.chat.detail.group.GroupDetailEmbeddedSettingFragmentBase
import app.ixretro.chat.detail.group.MemberAvatarAdapter
import app.ixretro.chat.detail.group.UserRoleOptionsAdapter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.result.EventObserver
import com.shared.android.core.ui.recyclerview.decoration.SpacingDecorationBuilder
import app.fileserver.DisplayHelper.dpToPx
import app.ui.flowbinding.throttledClicks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupDetailEmbeddedSettingFragment :
    GroupDetailEmbeddedSettingFragmentBase<FragmentGroupDetailEmbeddedSettingBinding>() {

    companion object {
        /**
         * Reads the id from the view model's savedStateHandle, which viewModels() fills from this
         * fragment's arguments; the !! throws if the fragment was opened without the bundle from
         * createArgs.
         */
        fun GroupDetailViewModel.getGroupId(): String = savedStateHandle.get<String>(KEY_GROUP_ID)!!

        private const val KEY_GROUP_ID = "key.group.id"

        /**
         * Callers must navigate here with this bundle, since getGroupId has no fallback for a
         * missing id.
         */
        fun createArgs(groupId: String) = bundleOf(KEY_GROUP_ID to groupId)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentGroupDetailEmbeddedSettingBinding {
        return FragmentGroupDetailEmbeddedSettingBinding.inflate(inflater, container, attachToParent)
    }

    private val mainModel by activityViewModels<MainActivityViewModel>()
    private val viewModel by viewModels<GroupDetailViewModel>()
    /**
     * Lazy, so a single instance belongs to the fragment: initSettingView attaches it,
     * onDestroyView detaches it, and a recreated view reuses it. Each option click is routed by
     * the option's permission.
     */
    private val roleOptionsAdapter by lazy {
        UserRoleOptionsAdapter { navigateByPermission(it.permission) }
    }

    /**
     * Maps a permission to its screen, passing the group id to each; InviteUsersPermission also
     * passes the title, and any other permission does nothing. The NavController returned through
     * apply is ignored by the caller.
     */
    private fun navigateByPermission(permission: Permission) = findNavController().apply {
        val groupId = viewModel.getGroupId()
        when (permission) {
            Permission.InviteUsersPermission -> {
                val groupTitle = viewModel.title
                navigate(R.id.groupMemberListFragment, GroupMemberListFragment.newArguments(groupId, groupTitle))
            }
            Permission.ChangeGroupInfoPermission -> navigate(R.id.groupFunctionSettingsFragment, GroupFunctionSettingsFragment.createArgs(groupId))
            Permission.AddAdminsPermission -> navigate(R.id.groupAdminEditorFragment, GroupAdminEditorFragment.newArgs(groupId))
            Permission.BanUsersPermission -> navigate(R.id.groupBlacklistEditorFragment, GroupBlacklistEditorFragment.createArguments(groupId))
            else -> Unit
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            initToolBar(binding)
            initGroupDetailView(binding)
            initSettingView(binding)
        }
        // The observers use memberAvatarAdapter and roleOptionsAdapter, so they must be set up
        // only after the init calls above have installed both adapters.
        subscribeViewModel()
        viewModel.syncGroup(
            includeMembers = true
        )
    }

    /**
     * Casts the adapter set in initGroupDetailView; reading it before that call or after the view
     * is gone fails.
     */
    private val memberAvatarAdapter get() = binding.clGroupDetail.rvMemberAvatar.adapter as MemberAvatarAdapter

    private fun subscribeViewModel() {

        viewModel.groupInfo.observe(viewLifecycleOwner) { group ->

            GlideAccessor.withContext(requireContext())
                .load(group.avatarThumbnail)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(CircleCrop())
                .into(binding.clGroupDetail.ivAvatar)

            // The title goes through TextUtils.truncateWithEllipsis with a limit of 12, and the
            // switch is reset from group.muted on every groupInfo value.
            binding.clGroupDetail.tvName.text = TextUtils.truncateWithEllipsis(group.title, 12)
            binding.swNotify.isChecked = group.muted
        }

        viewModel.members.observe(viewLifecycleOwner) { members ->
            memberAvatarAdapter.submitList(members)
        }

        viewModel.deleteEvent.observe(viewLifecycleOwner, EventObserver {

            // The coroutine runs in the view lifecycle's `lifecycleScope`, so leaving the fragment
            // during the delay cancels the back navigation.
            viewLifecycleOwner.lifecycleScope.launch {

                requireContext().showIconToast(
                    R.drawable.ic_success,
                    getString(R.string.deleted_successfully)
                )

                // The back navigation happens two seconds after the toast, inside the view-scoped
                // coroutine noted above.
                delay(2000)

                findNavController()
                    .popBackStack()
            }

        })

        viewModel.leaveEvent.observe(viewLifecycleOwner, EventObserver {

            // Unlike the delete handler, this uses the fragment's own lifecycleScope, so the
            // coroutine keeps running if only the view is destroyed and stops once the fragment
            // itself is destroyed.
            lifecycleScope.launch {

                requireContext().showIconToast(
                    R.drawable.ic_success,
                    getString(R.string.deleted_and_leaved_successfully)
                )

                delay(2000)

                // This runs only after the leave succeeds and passes 0. The confirm button already
                // called `updateSelectedGroupTimestamp` with the current time.
                mainModel.updateSelectedGroupTimestamp(viewModel.getGroupId(), 0)

                // popUpTo chats with inclusive false removes every back stack entry above chats
                // but keeps chats, so going back does not return to this group.
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.chats, false)
                    .build()
                findNavController().navigate(R.id.chats, null, navOptions)
            }

        })

        viewModel.permissionItems.observe(viewLifecycleOwner) {
            // The options list is hidden when the view model yields no permission items, and shown
            // again as soon as a non-empty list arrives.
            binding.rvUserRoleOptions.isVisible = it.isNotEmpty()
            roleOptionsAdapter.submitList(it)
        }

    }

    private fun initGroupDetailView(binding: FragmentGroupDetailEmbeddedSettingBinding) = binding.run {

        clGroupDetail.run {

            ivAvatar.throttledClicks(viewLifecycleOwner.lifecycleScope) {

                // The preview uses the full avatar, not the thumbnail shown in the header; a null
                // or empty path, including before groupInfo has a value, leaves the click with no
                // effect.
                val path = viewModel.groupInfo.value?.avatar

                if (path.isNullOrEmpty()) return@throttledClicks

                findNavController().navigate(
                    R.id.previewPhotoFragment,
                    PreviewPhotoFragment.createArgs(
                        PreviewPhotoFragment.RequireBundle(null, null, path, PreviewPhotoFragment.RequireBundle.Options(enableDownload = true)),
                    )
                )

            }

            rvMemberAvatar.apply {

                // A click on any member avatar opens the full member list; the title falls back to
                // an empty string when groupInfo has no value yet.
                adapter = MemberAvatarAdapter {

                    findNavController().navigate(
                        R.id.groupMemberListFragment,
                        GroupMemberListFragment.newArguments(
                            viewModel.getGroupId(),
                            viewModel.groupInfo.value?.title ?: ""
                        )
                    )

                }

                addItemDecoration(
                    SpacingDecorationBuilder()
                        .apply {
                            // Adds 4 dp of spacing to the left and right of each avatar and none
                            // above or below.
                            setMargins(
                                dpToPx(4f), 0, dpToPx(4f), 0
                            )
                        }
                        .build()
                )
            }
        }
    }

    private fun initSettingView(binding: FragmentGroupDetailEmbeddedSettingBinding) = binding.run {
        // The label and the switch both call switchNotify, so either toggles mute; the switch's
        // checked state is then set again from group.muted whenever groupInfo emits.
        tvNotify.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.switchNotify()
        }

        swNotify.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.switchNotify()
        }

        // The label and the chevron open the same report screen with the group id and a null
        // second field.
        tvReport.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                R.id.reportFragment,
                ReportFragment.createArgs(
                    ReportFragment.Companion.RequiredBundle(viewModel.getGroupId(), null)
                )
            )
        }

        ivReportChevron.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                R.id.reportFragment,
                ReportFragment.createArgs(
                    ReportFragment.Companion.RequiredBundle(viewModel.getGroupId(), null)
                )
            )
        }

        tvDeleteHistory.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            requireContext().showDialog {
                setMessage(R.string.delete_history_confirm)
                // Only the positive button calls deleteHistory; cancelling or dismissing the
                // dialog leaves the history untouched.
                setPositiveButton(R.string.delete) { dialog, _ ->
                    viewModel.deleteHistory()
                    dialog.dismiss()
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }

        tvDeleteAndLeave.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            requireContext().showDialog {
                setMessage(R.string.delete_and_leave_confirm)
                // The current time is recorded as the group's manual delete before the leave is
                // requested. The `leftGroup` event then shows the toast and returns to the chats
                // screen.
                setPositiveButton(R.string.confirm) { dialog, _ ->
                    mainModel.updateSelectedGroupTimestamp(viewModel.getGroupId(), DateTimeProvider.now().toEpochMilliseconds())
                    // The timestamp is written before this call, so it is stored even if the leave
                    // does not succeed.
                    viewModel.deleteHistoryAndLeave()
                    dialog.dismiss()
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }

        // This attaches the shared lazy adapter; onDestroyView clears it again, so each new view
        // attaches it afresh.
        rvUserRoleOptions.adapter = roleOptionsAdapter
    }

    private fun initToolBar(binding: FragmentGroupDetailEmbeddedSettingBinding) = binding.footer.run {
        ivStartIcon.setImageResource(R.drawable.ic_back)

        // Tints the back icon with the icon_tint color, resolved against the current context's
        // theme.
        ImageViewCompat.setImageTintList(ivStartIcon, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.icon_tint)))

        ivStartIcon.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().popBackStack()
        }
        caption.setText(R.string.group_detail_title)
    }

    override fun onDestroyView() {
        // roleOptionsAdapter lives in the fragment and outlives the view, so it is detached here
        // to drop its tie to the destroyed RecyclerView. The member adapter is created per view
        // and needs no such step.
        binding.rvUserRoleOptions.adapter = null
        super.onDestroyView()
    }
}
