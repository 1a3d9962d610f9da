package app.ixretro.presentation.ui.main.chat.conversation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapter.ConversationAdapter
import app.chat.entity.ReactionType
import app.chat.dialog.ConversationFragmentBase
import app.emoji.di.EmojiBottomSheetFragment
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDetailSheet
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentConversationBinding
import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.ixretro.presentation.ui.web.WebActivity
import app.ixretro.presentation.util.FileUtils
import app.ixretro.presentation.widget.popup.announcement.GroupAnnouncementPopup
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.reaction.switchmap.EmojiPopup
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.conversation.SearchMessageUseCase
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.result.EventObserver
import chat.message.item.DatedItem
import com.module.michelangelo.ui.MichelangeloActivity
import kit.michelangelo.core.Mime
import app.ui.res.ViewIds
import app.ui.popup.option.PopupMenuItemType
import app.ui.popup.option.PopupMenuOption
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * One conversation: the paged history, the input form (text, image, quote) and the message menu.
 * The group to open, and optionally a message to jump to, come in [RequiredBundle].
 */
class ConversationFragment : ConversationFragmentBase<FragmentConversationBinding>() {

    val viewModel: ConversationViewModel by viewModels()

    val messageAdapter = ConversationAdapter()

    /** The locate request whose message the list already showed. */
    private var shownLocateParams: SearchMessageUseCase.Params? = null

    /** Asks for the media permissions, then opens the app's gallery picker. */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            pickImageLauncher.launch(MichelangeloActivity.createExtras(MAX_PICKED_IMAGES, Mime.values().toSet()))
        }

    /** Each picked image is sent as its own message. */
    private val pickImageLauncher: ActivityResultLauncher<Bundle> =
        registerForActivityResult(MichelangeloActivity.Contract) { uris -> uris?.forEach { sendImage(it) } }

    /** Asks for the camera permission, then takes a photo into a new image file that it sends. */
    private val cameraPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            if (grants[android.Manifest.permission.CAMERA] != true) return@registerForActivityResult
            val file = FileUtils.createImageFile(requireContext())
            val uri = FileProvider.getUriForFile(requireContext(), "app.bratatro.android.fileprovider", file)
            viewModel.setImageUri(uri)
            takePictureLauncher.launch(uri)
        }

    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            viewModel.getImageUri()?.takeIf { success }?.let { sendImage(it) }
        }

    private fun sendImage(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            val file = viewModel.generateImageFile(uri) ?: return@launch
            viewModel.sendMessages(SendMessageUseCase.Parameters.Image(viewModel.groupId, file))
        }
    }

    fun getViewModelFor(): ConversationViewModel = viewModel

    fun getViewBindingFor(): FragmentConversationBinding = binding

    fun getPermissionLauncher(): ActivityResultLauncher<Array<String>> = permissionLauncher

    fun getCameraPermissionLauncher(): ActivityResultLauncher<Array<String>> = cameraPermissionLauncher

    /** Deletes the message with the given strategy (local only, or for everyone). */
    fun locateMessage(primaryId: Long, strategy: DeleteMessageUseCase.Params.Strategy) =
        viewModel.deleteMessage(primaryId.toString(), strategy)

    /** Reloads the list around the message; [fragment] is the one whose view shows it. */
    fun scrollToMessageIdFor(fragment: ConversationFragment, messagePrimaryId: Long, target: ConversationViewModel.LocateTarget) =
        fragment.viewModel.locateMessage(messagePrimaryId, target) {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        FragmentConversationBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = binding.conversationInput
        binding.conversationList.layoutManager = LinearLayoutManager(requireContext()).apply { reverseLayout = true }
        binding.conversationList.adapter = messageAdapter
        binding.conversationList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Also called after a layout that changes the shown rows: reports the newest message shown.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (first >= 0) viewModel.setScrolledToBottom(false, (messageAdapter.peek(first) as? DatedItem)?.id?.toLongOrNull())
            }
        })
        messageAdapter.setConversationListener(viewModel)
        viewLifecycleOwner.lifecycleScope.launch { messageAdapter.onPagesUpdatedFlow.collect { showLocatedMessage() } }
        binding.conversationBack.setOnClickListener { HeaderBackAction(this).run() }
        binding.conversationSearch.setOnClickListener { HeaderSearchAction(this).run() }
        binding.conversationDetail.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { InitHeaderViewAction(this@ConversationFragment)() } }
        binding.conversationAnnouncement.setOnClickListener { showAnnouncements() }
        binding.conversationAddContact.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { AddContactAction(this@ConversationFragment, directMessageUserIdOf(viewModel).orEmpty())() }
        }
        binding.conversationBlock.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { ConfirmDialogAction(this@ConversationFragment, directMessageUserIdOf(viewModel).orEmpty())() }
        }
        binding.conversationCamera.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { RequestCameraPermissionAction(this@ConversationFragment)() } }
        binding.conversationQuoteClose.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { ClearQuotingAction(this@ConversationFragment)() } }
        input.inputText.addTextChangedListener(InputTextWatcher(input))
        input.imageButton.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { SendMessageAction(input, this@ConversationFragment)() } }
        input.logoTwoOne.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { RequestMediaPermissionAction(this@ConversationFragment)() } }

        with(viewModel) {
            messages.observe(viewLifecycleOwner, ConversationFlowObserver(this@ConversationFragment))
            bindMessageList(RefreshFunction(messageAdapter))
            groupName.observe(viewLifecycleOwner) { binding.conversationTitle.text = it }
            draftMessage.observe(viewLifecycleOwner) { input.inputText.setText(it); input.inputText.setSelection(it.length) }
            openUrl.observe(viewLifecycleOwner, EventObserver { WebActivity.start(requireContext(), it) })
            emojiClickEvent.observe(viewLifecycleOwner, EventObserver { touchInfo ->
                val item = touchInfo.messageItem
                val menu = showMessageMenu(getMessageMenuOptions(item)) { handleMessageMenuAction(it, item) }
                viewLifecycleOwner.lifecycleScope.launch { showEmojiPopup(item.messageId, menu) }
            })
            copyTextEvent.observe(viewLifecycleOwner, EventObserver { text ->
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
            })
            deleteMessageEvent.observe(viewLifecycleOwner, EventObserver { PrimaryIdConfirmDialog(this@ConversationFragment, it.toLong()).show() })
            unsendMessageRequest.observe(viewLifecycleOwner, EventObserver { unsendMessage(it) })
            failedMessageClickEvent.observe(viewLifecycleOwner, EventObserver { resendMessage(it.toString()) })
            emojiDetailEvent.observe(viewLifecycleOwner, EventObserver { (touchInfo, _) ->
                EmojiBottomSheetFragment.newInstance(groupId, touchInfo.messageItem.messageId).show(childFragmentManager, null)
            })
            messageClickEvent.observe(viewLifecycleOwner, EventObserver { primaryId ->
                RedEnvelopeDetailSheet.newInstance(primaryId).show(childFragmentManager, null)
            })
            openImage.observe(viewLifecycleOwner, EventObserver { MultiPreviewNavigator(this, this@ConversationFragment).invoke(it.toLong()) })
            openChat.observe(viewLifecycleOwner, EventObserver { userId ->
                findNavController().navigate(ViewIds.actionToChatDetailSetting, ChatDetailSettingFragment.createArguments(groupId, userId))
            })
            openGroup.observe(viewLifecycleOwner, EventObserver { groupId ->
                findNavController().navigate(R.id.action_buddyListFragment_to_groupDetailFragment, GroupDetailFragment.createArguments(groupId))
            })
            openUserProfileEvent.observe(viewLifecycleOwner, EventObserver { userId ->
                findNavController().navigate(R.id.groupMemberPage, GroupMemberPageFragment.createArguments(userId, groupId = groupId))
            })
            isDirectUserFriend.observe(viewLifecycleOwner) { binding.conversationStranger.isVisible = !it }
            messageReplyItem.observe(viewLifecycleOwner) { item ->
                binding.conversationQuote.isVisible = item != null
                binding.conversationQuoteText.text = item?.let { "${it.senderName}: ${it.senderContent}" }
            }
            announcementItems.observe(viewLifecycleOwner) { items ->
                binding.conversationAnnouncement.isVisible = items.isNotEmpty()
                binding.conversationAnnouncement.text = items.firstOrNull()?.quoteMessageContent
            }
            quotedMessageEvent.observe(viewLifecycleOwner, EventObserver {
                scrollToMessageIdFor(this@ConversationFragment, it, ConversationViewModel.LocateTarget.Quoted)
            })
        }
    }

    /** Once the located load has come in, scrolls the list to the message a search result, an announcement or a quote located. */
    private fun showLocatedMessage() {
        val params = viewModel.locateParams ?: return
        if (params === shownLocateParams) return
        when (viewModel.initializeStrategy) {
            ConversationViewModel.LocateTarget.Initialize -> Unit
            ConversationViewModel.LocateTarget.Search,
            ConversationViewModel.LocateTarget.Announcement,
            ConversationViewModel.LocateTarget.Quoted -> {
                val position = messageAdapter.snapshot().indexOfFirst { item ->
                    item is MessageItem && when (params) {
                        is SearchMessageUseCase.Params.ByMessageId -> item.messageId == params.messageId
                        is SearchMessageUseCase.Params.ByPrimaryId -> item.id == params.primaryId.toString()
                    }
                }
                if (position < 0) return
                shownLocateParams = params
                binding.conversationList.scrollToPosition(position)
            }
        }
    }

    /** The message menu: one entry per option the view model allows for the touched message. */
    private fun showMessageMenu(options: List<PopupMenuOption>, onSelected: (PopupMenuItemType) -> Unit): AlertDialog {
        val names = options.map { getString(it.optionName) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(names) { dialog, which -> onSelected(options[which].type); dialog.dismiss() }
            .show()
    }

    /** The five reactions above the menu, the user's own one marked: picking one sets it, picking it again removes it. */
    private suspend fun showEmojiPopup(messageId: String, menu: AlertDialog) {
        val selected = viewModel.myEmoji(messageId).first()
        if (!menu.isShowing) return
        EmojiPopup.Builder()
            .setEmoji(selected)
            .setListener(object : EmojiPopup.EmojiPopupListener {
                override fun onEmojiSelected(pickedEmoji: ReactionType) {
                    viewModel.setMessageEmoji(messageId, pickedEmoji)
                    menu.dismiss()
                }

                override fun onEmojiDeselected() {
                    viewModel.unsetMessageEmoji(messageId)
                    menu.dismiss()
                }
            })
            .build(requireContext())
            .showAboveAnchor(menu.listView)
    }

    /** The group's announcements in a popup under the bar; choosing one jumps to its message. */
    private fun showAnnouncements() {
        GroupAnnouncementPopup.Builder(requireContext())
            .setCallback(MessageActionListener(this))
            .build()
            .apply { submitData(viewModel.announcementItems.value.orEmpty()) }
            .showAsDropDown(binding.conversationAnnouncement)
    }

    override fun onPause() {
        super.onPause()
        viewModel.saveDraftMessage(binding.conversationInput.inputText.text?.toString().orEmpty())
    }

    /** The group to open; with [messageId], the message to jump to, and the search text that found it. */
    @Parcelize
    data class RequiredBundle(
        val groupId: String,
        val queryString: String? = null,
        val messageId: String? = null,
    ) : Parcelable

    companion object {
        private const val ARG_REQUIRE_BUNDLE = "arg.require.bundle"
        private const val MAX_PICKED_IMAGES = 9

        fun createArguments(bundle: RequiredBundle): Bundle = bundleOf(ARG_REQUIRE_BUNDLE to bundle)

        private fun requiredBundleOf(viewModel: ConversationViewModel): RequiredBundle =
            requireNotNull(viewModel.savedStateHandle.get<RequiredBundle>(ARG_REQUIRE_BUNDLE)) { "the conversation needs its group" }

        fun getGroupId(viewModel: ConversationViewModel): String = requiredBundleOf(viewModel).groupId

        fun getQuery(viewModel: ConversationViewModel): String? = requiredBundleOf(viewModel).queryString

        fun getDefaultLocationMessageId(viewModel: ConversationViewModel): String? = requiredBundleOf(viewModel).messageId

        fun directMessageUserIdOf(viewModel: ConversationViewModel): String? = viewModel.mldDirectMessageUserId.value

        fun resolveTarget(viewModel: ConversationViewModel): String = viewModel.groupId
    }
}
