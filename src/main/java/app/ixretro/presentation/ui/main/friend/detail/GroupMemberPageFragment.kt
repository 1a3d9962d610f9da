package app.ixretro.presentation.ui.main.friend.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.ixretro.friend.detail.groupmember.HiltGroupMemberFragment
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.FragmentGroupMemberPageBinding
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingFragment
import app.ixretro.presentation.ui.main.friend.detail.add.AddContactFragment
import app.friend.model.user.RelationStatus
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class GroupMemberPageFragment : HiltGroupMemberFragment<FragmentGroupMemberPageBinding>() {
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): FragmentGroupMemberPageBinding = FragmentGroupMemberPageBinding.inflate(inflater, container, attachToParent)

    val viewModel: GroupMemberViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load is started before the observers attach; LiveData delivers the latest value on
        // attach, so nothing is lost.
        viewModel.load()

        binding.initView()
        observeViewModel()
    }

    fun FragmentGroupMemberPageBinding.initView() {
        ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope){
            findNavController().navigateUp()
        }
        ivSetting.throttledClicks(viewLifecycleOwner.lifecycleScope){
            // Maps the enum ordinal through GroupMemberSwitchMap instead of matching SettingsType
            // directly; a null type, or an ordinal the table doesn't cover, does nothing on tap.
            when (viewModel.settingsType?.let { GroupMemberSwitchMap.settingsTypeMap.getOrNull(it.ordinal) }) {
                null -> {}
                1 -> {
                    viewModel.onSettingsClick()
                }
                2 -> {
                    findNavController().navigate(
                        ViewIds.actionToFriendSetting, FriendSettingFragment.createArgs(viewModel.userId)
                    )
                }
            }
        }
        ivPhoto.throttledClicks(viewLifecycleOwner.lifecycleScope){
            // An empty avatar string is treated like a missing one and opens no preview.
            viewModel.userInfo.value?.avatar?.let { avatar ->
                if (avatar.isNotEmpty()) {
                    findNavController().navigate(
                        ViewIds.actionToPreviewPhoto, PreviewPhotoFragment.createArguments(
                            PreviewPhotoFragment.Args(
                                null, null, avatar,
                                PreviewPhotoFragment.Args.PhotoOptions(true)
                            )
                        )
                    )
                }
            }
        }
        clButton.throttledClicks(viewLifecycleOwner.lifecycleScope){
            viewModel.userInfo.value?.let { info ->
                // branch numbers come from the relation status switch table
                when (GroupMemberSwitchMap.relationStatusMap.getOrNull(info.relationshipStatus.ordinal)) {
                    null ->{}
                    1 -> {
                        findNavController().navigate(
                            ViewIds.actionToAddContact, AddContactFragment.newInstance(
                                viewModel.groupId, viewModel.userId
                            )
                        )
                    }
                    2, 3, 4, 5 -> {
                        viewModel.onRelationAction()
                    }
                }
            }
        }
        clNote.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                ViewIds.actionToMemberSetting, MemberSettingFragment.createArguments(
                    viewModel.userId, viewModel.groupId
                )
            )
        }
    }

    fun observeViewModel() {
        viewModel.settingsEnabled.observe(viewLifecycleOwner) {
            binding.ivSetting.isVisible = it
        }

        viewModel.userInfo.observe(viewLifecycleOwner) { info ->
            val state = info.relationshipStatus

            GlideAccessor.withContext(requireContext())
                .load(info.avatarThumbnail)
                .placeholder(AppDrawables.photoPlaceholder)
                .transform(CircleCrop())
                .into(binding.ivPhoto)

            binding.tvName.text = info.nickName
            binding.tvSubTitle.isVisible = info.writtenOff
            // Written-off accounts are dimmed to half opacity and show the subtitle.
            binding.ivPhoto.alpha = if (info.writtenOff) .5f else 1f
            // CAN_NOT_BE_FRIEND hides the button, so its click branch is never reached for that
            // status.
            binding.clButton.isVisible = when (state) {
                RelationStatus.CAN_NOT_BE_FRIEND -> false
                else -> true
            }

            // The label here and the click branch above share these table values, so changing one
            // mapping changes both what the button says and what it does.
            when (GroupMemberSwitchMap.relationStatusMap.getOrNull(state.ordinal)) {
                null -> {

                }
                1, 2, 3 -> {
                    binding.iconImage.setImageResource(AppDrawables.relationActionIcon)
                    binding.tvButton.text = getString(AppStrings.addContactLabel)
                }
                4 -> {
                    binding.iconImage.setImageResource(AppDrawables.relationActionIcon)
                    binding.tvButton.text = getString(AppStrings.relationActionLabel)
                }
                5 -> {
                    binding.iconImage.setImageResource(AppDrawables.secondaryRelationIcon)
                    binding.tvButton.text = getString(AppStrings.secondaryRelationLabel)
                }
            }

            with(binding) {
                clHintMessage.isVisible = state == RelationStatus.BLOCKED

                // The note row is hidden when viewing one's own profile; for everyone else, a null
                // note shows the initial-note badge instead of the note text.
                if (state == RelationStatus.ME) {
                    clNote.isVisible = false
                } else {
                    if (info.note == null) {
                        groupInitialNote.isVisible = true
                        GlideAccessor.withView(badgeImage).load(AppDrawables.initialNoteImage).into(badgeImage)
                        groupNote.isVisible = false
                    } else {
                        groupInitialNote.isVisible = false
                        // Clearing the Glide request keeps a badge load already under way from
                        // filling the view after the note has arrived.
                        GlideAccessor.withView(badgeImage).clear(badgeImage)
                        groupNote.isVisible = true
                    }
                    // Set even when null, so a note that was removed clears the old text.
                    tvNoteContent.text = info.note
                }
            }
        }

        // EventObserver is used so navigation fires once per event and isn't replayed when the
        // view is recreated.
        viewModel.openConversation.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                ViewIds.actionToConversation, ConversationFragment.createArguments(
                    ConversationFragment.RequiredBundle(it)
                )
            )
        })

        viewModel.openChatDetail.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                ViewIds.actionToChatDetailSetting, ChatDetailSettingFragment.createArguments(
                    it, viewModel.userId, false
                )
            )
        })
    }

    /**
     * 群成員設定類型
     */
    enum class SettingsType {
        ChatDetailSettings, FriendSettings
    }


    companion object {
        /**
         * May be null when no type was passed, in which case the settings icon does nothing on
         * tap.
         */
        val GroupMemberViewModel.settingsType: SettingsType?
            get() = savedStateHandle.get<SettingsType?>("arg.settings.type")

        val GroupMemberViewModel.groupId: String?
            get() = savedStateHandle.get<String?>("arg.group.id")

        /**
         * Throws if the fragment was opened without "arg.user.id"; createArguments always puts it,
         * so navigate here only through createArguments.
         */
        val GroupMemberViewModel.userId: String
            get() = savedStateHandle.get<String>("arg.user.id")!!

        fun createArguments(
            userId: String,
            type: SettingsType? = null,
            groupId: String? = null
        ): Bundle {
            // The keys must match the savedStateHandle getters above exactly, or the view model
            // reads null for type and group and throws for the user id.
            return bundleOf(
                "arg.user.id" to userId,
                "arg.settings.type" to type,
                "arg.group.id" to groupId,
            )
        }
    }
}
