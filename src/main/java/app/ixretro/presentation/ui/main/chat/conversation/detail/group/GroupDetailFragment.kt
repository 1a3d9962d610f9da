/*
 * Shows one group's details: its avatar, its shortened title and a row of member avatars, with
 * toolbar buttons to go back or open settings and a button that opens the group's conversation.
 * The fragment reads the group id from its arguments through the view model's saved state. It
 * wires the clicks and the member adapter, then observes the view model, then asks it to sync. The
 * adapter must exist before the member observer runs.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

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
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupDetailBinding
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.alerts.consumers.TextUtils
import app.ixretro.chat.detail.group.GroupDetailFragmentBase
import app.ixretro.chat.detail.group.MemberAvatarAdapter
import app.fileserver.DisplayHelper
import app.ui.flowbinding.throttledClicks as clickWithDebounce
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.shared.android.core.ui.recyclerview.decoration.SpacingDecorationBuilder

class GroupDetailFragment: GroupDetailFragmentBase<FragmentGroupDetailBinding>() {
    /**
     * Scoped to this fragment, so its saved state holds the "key.group.id" entry written by
     * createArguments.
     */
    private val viewModel by viewModels<GroupDetailViewModel>()

    /**
     * Casts on each read, so it is only valid after initGroupDetailView has set the adapter and
     * while the view binding exists.
     */
    private val memberAdapter: MemberAvatarAdapter
        get() = binding.clGroupDetail.rvMemberAvatar.adapter as MemberAvatarAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the binding once into a local for the setup calls below.
        val binding = binding
        initToolBar(binding)
        initGroupDetailView(binding)

        // The click listener is tied to the view's lifecycle scope, so it stops with the view.
        binding.clSendMessageButton.clickWithDebounce(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.conversation, ConversationFragment.createArguments(
                ConversationFragment.RequiredBundle(
                    groupId = viewModel.getGroupId()
                )
            ))
        }

        // Observers are registered before the sync so they receive the results it produces.
        observeViewModel()
        viewModel.syncGroup(includeMembers = true)
    }

    private fun initGroupDetailView(binding: FragmentGroupDetailBinding) {
        // Previews the full avatar, not the thumbnail shown in the view, with downloading enabled.
        binding.clGroupDetail.ivAvatar.clickWithDebounce(viewLifecycleOwner.lifecycleScope) {
            val avatar = viewModel.groupInfo.value?.avatar
            // Does nothing while group info is not loaded or the group has no avatar.
            if(avatar.isNullOrEmpty()) return@clickWithDebounce

            findNavController().navigate(
                R.id.preview_photo,
                PreviewPhotoFragment.createArgs(
                    PreviewPhotoFragment.RequireBundle(
                        null,
                        null,
                        imageSource = avatar,
                        options = PreviewPhotoFragment.RequireBundle.Options(
                            enableDownload = true
                        )
                    )
                )
            )
        }

        val recyclerView = binding.clGroupDetail.rvMemberAvatar
        recyclerView.adapter = MemberAvatarAdapter {
            // Passes an empty title if group info has not arrived yet.
            findNavController().navigate(R.id.member_list, GroupMemberListFragment.newArguments(viewModel.getGroupId(), viewModel.groupInfo.value?.title ?: ""))
        }
        // Adds 4dp of spacing at the left and right of each avatar in the horizontal row.
        val spaceItemDecoration = SpacingDecorationBuilder()
            .setMargins(DisplayHelper.dpToPx(4f), 0,
                DisplayHelper.dpToPx(4f), 0)
            .build()
        // With 4dp on each side of every item, adjacent avatars end up 8dp apart.
        recyclerView.addItemDecoration(spaceItemDecoration)
    }

    companion object {
        /**
         * An extension inside the companion, so the fragment can call it on its view model. The !!
         * throws if the arguments lack the id.
         */
        fun GroupDetailViewModel.getGroupId(): String {
            return savedStateHandle.get<String>("key.group.id")!!
        }

        /**
         * Uses the same key that getGroupId reads back.
         */
        fun createArguments(groupId: String): Bundle {
            return bundleOf(
                "key.group.id" to groupId
            )
        }
    }

    /**
     * The profileFooter views act as the toolbar: the start icon goes back and the end icon opens
     * the group settings, both tinted with icon_tint.
     */
    private fun initToolBar(binding: FragmentGroupDetailBinding) {
        binding.profileFooter.ivStartIcon.setImageResource(R.drawable.ic_back)
        ImageViewCompat.setImageTintList(binding.profileFooter.ivStartIcon, ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.icon_tint)))

        binding.profileFooter.ivStartIcon.clickWithDebounce(viewLifecycleOwner.lifecycleScope) {
            findNavController().popBackStack()
        }

        binding.profileFooter.ivEndIcon.setImageResource(R.drawable.ic_setting)
        ImageViewCompat.setImageTintList(binding.profileFooter.ivEndIcon, ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.icon_tint)))

        binding.profileFooter.ivEndIcon.clickWithDebounce(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.group_setting, GroupSettingFragment.createArguments(
                groupId = viewModel.getGroupId()
            ))
        }
    }

    /**
     * Inflates the layout for the base class, passing the attach flag through unchanged.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupDetailBinding {
        return FragmentGroupDetailBinding.inflate(
            inflater,
            container, attachToParent)
    }

    private fun observeViewModel() {
        val viewModel = viewModel
        // Runs on each group info emission, reloading the circle-cropped thumbnail with a default
        // placeholder until it loads. The observer is tied to the view lifecycle, so it is
        // registered again when the view is recreated.
        viewModel.groupInfo.observe(viewLifecycleOwner) {
            val binding = binding
            //load avatar
            GlideAccessor.withContext(requireContext())
                .load(it.avatarThumbnail)
                .placeholder(R.drawable.default_avatar)
                .transform(CircleCrop())
                .into(binding.clGroupDetail.ivAvatar)

            // The shown title is cut after 12 characters by TextUtils.truncateWithEllipsis; the full title is
            // still passed to the member list.
            binding.clGroupDetail.tvName.text = TextUtils.truncateWithEllipsis(it.title, 12)
        }

        // Hands each new member list to the adapter, which the adapter's list diffing applies.
        viewModel.members.observe(viewLifecycleOwner) { members ->
            this.memberAdapter.submitList(members)
        }
    }
}
