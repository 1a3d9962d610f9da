package app.ixretro.presentation.ui.main.chat.conversation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts.consumers.PickImageContract
import app.chat.adapter.ConversationAdapter
import app.chat.dialog.ConversationFragmentBase
import app.emoji.di.EmojiBottomSheetFragment
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDetailSheet
import app.ixretro.presentation.binding.FragmentConversationBinding
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.result.EventObserver
import app.ui.popup.option.PopupMenuItemType
import app.ui.popup.option.PopupMenuOption
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * One conversation: the paged history, the input form (text, image, quote) and the message menu.
 * The group to open, and optionally a message to jump to, come in [RequiredBundle].
 */
class ConversationFragment : ConversationFragmentBase<FragmentConversationBinding>() {

    val viewModel: ConversationViewModel by viewModels()

    val messageAdapter = ConversationAdapter()

    /** Asks for the media permissions, then opens the gallery. */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { pickImageLauncher.launch(arrayOf("image/*")) }

    private val pickImageLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(PickImageContract()) { uri ->
            if (uri != null) viewLifecycleOwner.lifecycleScope.launch {
                val file = viewModel.generateImageFile(uri) ?: return@launch
                viewModel.sendMessages(SendMessageUseCase.Parameters.Image(viewModel.groupId, file))
            }
        }

    fun getViewModelFor(): ConversationViewModel = viewModel

    fun getViewBindingFor(): FragmentConversationBinding = binding

    fun getPermissionLauncher(): ActivityResultLauncher<Array<String>> = permissionLauncher

    fun getGalleryPermissionLauncher(): ActivityResultLauncher<Array<String>> = permissionLauncher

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
        messageAdapter.setConversationListener(viewModel)
        binding.conversationBack.setOnClickListener { HeaderBackAction(this).run() }
        binding.conversationSearch.setOnClickListener { HeaderSearchAction(this).run() }
        input.inputText.addTextChangedListener(InputTextWatcher(input))
        input.imageButton.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { SendMessageAction(input, this@ConversationFragment)() } }
        input.logoTwoOne.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { RequestMediaPermissionAction(this@ConversationFragment)() } }

        with(viewModel) {
            messages.observe(viewLifecycleOwner, ConversationFlowObserver(this@ConversationFragment))
            bindMessageList(RefreshFunction(messageAdapter))
            groupName.observe(viewLifecycleOwner) { binding.conversationTitle.text = it }
            emojiClickEvent.observe(viewLifecycleOwner, EventObserver { touchInfo ->
                val item = touchInfo.messageItem
                showMessageMenu(getMessageMenuOptions(item)) { handleMessageMenuAction(it, item) }
            })
            copyTextEvent.observe(viewLifecycleOwner, EventObserver { text ->
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
            })
            deleteMessageEvent.observe(viewLifecycleOwner, EventObserver { deleteMessage(it) })
            unsendMessageRequest.observe(viewLifecycleOwner, EventObserver { unsendMessage(it) })
            failedMessageClickEvent.observe(viewLifecycleOwner, EventObserver { resendMessage(it.toString()) })
            emojiDetailEvent.observe(viewLifecycleOwner, EventObserver { (touchInfo, _) ->
                EmojiBottomSheetFragment.newInstance(groupId, touchInfo.messageItem.messageId).show(childFragmentManager, null)
            })
            messageClickEvent.observe(viewLifecycleOwner, EventObserver { primaryId ->
                RedEnvelopeDetailSheet.newInstance(primaryId).show(childFragmentManager, null)
            })
            openImage.observe(viewLifecycleOwner, EventObserver { MultiPreviewNavigator(this, this@ConversationFragment).invoke(it.toLong()) })
            quotedMessageEvent.observe(viewLifecycleOwner, EventObserver {
                scrollToMessageIdFor(this@ConversationFragment, it, ConversationViewModel.LocateTarget.Quoted)
            })
        }
    }

    /** The message menu: one entry per option the view model allows for the touched message. */
    private fun showMessageMenu(options: List<PopupMenuOption>, onSelected: (PopupMenuItemType) -> Unit) {
        val names = options.map { getString(it.optionName) }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setItems(names) { dialog, which -> onSelected(options[which].type); dialog.dismiss() }
            .show()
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
