/*
 * Shows the settings screen for a one-to-one chat. It covers the other member's name, avatar, note
 * and block state, plus a mute switch for the conversation. On view creation it wires the click
 * handlers, asks the view model to sync member info and fetch group info, and then observes both
 * LiveData streams. Member updates go through an inner observer that redraws the header, the block
 * switch and the note section, while group updates set the mute switch. The group id, member id
 * and avatar flag that the companion reads from the view model's saved state come from the bundle
 * built by createArguments.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.direct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.FragmentChatDetailSettingBinding
import app.alerts.consumers.showDialog
import app.di.providers.GlideAccessor
import app.ixretro.chat.detail.direct.ChatDetailSettingFragmentBase
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.model.MemberInfo
import app.ui.flowbinding.throttledClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatDetailSettingFragment : ChatDetailSettingFragmentBase<FragmentChatDetailSettingBinding>() {

    private val viewModel: ChatDetailViewModel by viewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentChatDetailSettingBinding =
        FragmentChatDetailSettingBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.let {
            initView(it)
            initToolBar(it)
            // Tapping the note row opens member settings for this member within this group.
            it.clNote.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    ViewIds.toMemberSetting, MemberSettingFragment.createArguments(
                        getMemberId(viewModel), getGroupId(viewModel)
                    )
                )
            }
        }
        viewModel.syncMemberInfo()
        viewModel.fetchGroupInfo()
        // Observers are attached after the requests start; LiveData hands each new observer its
        // latest value, so a result that arrives first is still drawn.
        initObservers()
    }

    private fun initSbBlock(viewBinding: FragmentChatDetailSettingBinding) {
        // This runs again on every member update from the observer, so the click handler is
        // re-registered each time.
        viewBinding.swBlock.throttledClicks(lifecycleScope) {
            // Taps before any member info has loaded are ignored.
            val memberInfo = viewModel.memberInfo.value ?: return@throttledClicks
            // An already blocked member is unblocked at once, with no confirmation.
            if (memberInfo.blocked) {
                viewModel.unblockMember()
            } else {
                // Set once a button was pressed; otherwise dismissing the dialog resets the switch.
                var invoked = false
                // Blocking asks first. Cancelling or dismissing the dialog puts the switch back to
                // unchecked, since the tap may already have flipped it.
                requireContext().showDialog(ColorRes.alertDialog) {
                    setMessage(AppStrings.blockDialogMessage)
                    setPositiveButton(AppStrings.blockDialogConfirm) { dialog, _ ->
                        invoked = true
                        viewModel.blockMember()
                        dialog.dismiss()
                    }
                    setNegativeButton(AppStrings.blockDialogCancel) { dialog, _ ->
                        invoked = true
                        viewBinding.swBlock.isChecked = false
                        dialog.dismiss()
                    }
                    // This also fires after either button closes the dialog. The flag stops it
                    // from unchecking the switch after a confirmed block.
                    setOnDismissListener {
                        if (!invoked) {
                            viewBinding.swBlock.isChecked = false
                        }
                    }
                }
            }
        }
    }

    private fun bindNotifySwitch(viewBinding: FragmentChatDetailSettingBinding) {
        // Each toggle sends its new checked state to the view model as the conversation's notify
        // status.
        viewBinding.swNotify.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateGroupNotifyStatus(isChecked)
        }
    }

    private fun initToolBar(viewBinding: FragmentChatDetailSettingBinding) {
        viewBinding.ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun initView(viewBinding: FragmentChatDetailSettingBinding) {
        // The header row is shown only when the avatar flag in the arguments is true.
        viewBinding.clTop.visibility =
            if (isAvatarDisplayed(viewModel)) View.VISIBLE else View.GONE
        viewBinding.ivPhoto.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            val imageUrlOrName = viewModel.groupInfo.value?.avatar
            // With no avatar URL or name, tapping the photo does nothing.
            if (imageUrlOrName.isNullOrEmpty()) return@throttledClicks
            findNavController().navigate(
                ViewIds.toPreviewPhoto, PreviewPhotoFragment.createArgs(
                    PreviewPhotoFragment.RequireBundle(
                        null, null,
                        imageSource = imageUrlOrName, options = PreviewPhotoFragment.RequireBundle.Options(
                            enableDownload = true
                        )
                    )
                )
            )
        }

        // The report screen gets a null group id and this member's id, so it reports the user
        // rather than the group.
        viewBinding.clReport.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                ViewIds.toReport, ReportFragment.createArgs(
                    ReportFragment.Companion.RequiredBundle(
                        groupId = null,
                        userId = getMemberId(viewModel)
                    )
                )
            )
        }
    }

    private fun initObservers() {
        viewModel.let {
            it.memberInfo.observe(viewLifecycleOwner, ChatDetailObserver(it))
            it.groupInfo.observe(viewLifecycleOwner) { groupInfo ->
                binding.swNotify.isChecked = groupInfo.muted
                // The listener is attached after isChecked is set, so the first programmatic set
                // does not send an update back.
                bindNotifySwitch(binding)
            }
        }
    }

    private inner class ChatDetailObserver(val viewModel: ChatDetailViewModel) :
        Observer<MemberInfo> {

        /**
         * Redraws the member section from the latest MemberInfo. A written-off member gets a
         * visible subtitle and a photo at half opacity.
         */
        override fun onChanged(value: MemberInfo) {
            binding.let {
                it.tvName.text = value.nickname
                (if (value.writtenOff) View.VISIBLE else View.GONE).also { visibility ->
                    it.tvSubTitle.visibility = visibility
                }
                it.swBlock.isChecked = value.blocked
                (if (value.writtenOff) 0.5f else 1.0f).also { alpha ->
                    it.ivPhoto.alpha = alpha
                }
                // Loads the avatar thumbnail into a circle crop and shows the placeholder until it
                // arrives.
                GlideAccessor.withContext(binding.root.context).load(value.avatarThumbnail)
                    .placeholder(AppDrawables.avatarPlaceholder)
                    .transform(CircleCrop()).into(it.ivPhoto)
                // Re-attaches the block switch handler so it reads the member state that was just
                // drawn.
                initSbBlock(it)

                // When the view model's notify status is true, the note row is hidden entirely and
                // its contents are left untouched.
                if (viewModel.groupNotifyStatus.value == true) {
                    it.clNote.visibility = View.GONE
                } else {
                    // A null note shows the initial-note group with its drawable. A non-null note
                    // shows the note group instead.
                    it.tvNoteContent.text = value.note.also { note ->
                        if (note == null) {
                            it.groupInitialNote.visibility = View.VISIBLE
                            GlideAccessor.withView(it.ivInitialNote).load(AppDrawables.initialNote)
                                .into(it.ivInitialNote)
                            it.groupNote.visibility = View.GONE
                        } else {
                            it.groupInitialNote.visibility = View.GONE
                            // Clears any earlier load into the initial-note image while that group
                            // is hidden.
                            GlideAccessor.withView(it.ivInitialNote).clear(it.ivInitialNote)
                            it.groupNote.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    companion object {

        /**
         * Each getter uses !!, so opening the fragment without the matching key in its arguments
         * throws a NullPointerException on first access.
         */
        fun getGroupId(viewModel: ChatDetailViewModel): String =
            viewModel.savedStateHandle.get<String>("arg.group.id")!!

        fun getMemberId(viewModel: ChatDetailViewModel): String =
            viewModel.savedStateHandle.get<String>("arg.member.id")!!

        fun isAvatarDisplayed(viewModel: ChatDetailViewModel): Boolean =
            viewModel.savedStateHandle.get<Boolean>("arg.display.avatar")!!

        /**
         * Builds the arguments under the same keys the getters read. The avatar header is shown
         * unless the caller passes false.
         */
        fun createArguments(
            groupId: String, userId: String, displayAvatar: Boolean = true
        ): Bundle =
            bundleOf(
                "arg.group.id" to groupId, "arg.member.id" to userId, "arg.display.avatar" to displayAvatar
            )
    }
}
