/*
 * A friend's settings screen that wires its back, report, delete and block controls to
 * FriendSettingViewModel and reacts to the ViewModel's LiveData. onViewCreated registers the click
 * handlers first, then starts observing. Each non-null memberInfo value syncs the block switch and
 * registers the switch's click handler again. Deleting goes from a confirm dialog to
 * deleteContact, and the contactDeleted result then shows a toast. The member id enters through
 * createArgs and is read back from the ViewModel's savedStateHandle.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentFriendSettingBinding
import app.alerts.consumers.showDialog
import app.alerts.consumers.showIconToast
import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import setting.di.FriendSettingFragmentHilt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FriendSettingFragment : FriendSettingFragmentHilt<FragmentFriendSettingBinding>() {

    /**
     * Scoped to this fragment; getMemberId reads the member id from this ViewModel's
     * savedStateHandle.
     */
    private val viewModel: FriendSettingViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentFriendSettingBinding {
        return FragmentFriendSettingBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(binding)
        initToolBar(binding)
        subscribeLiveData()
    }

    private fun initToolBar(binding: FragmentFriendSettingBinding) {
        binding.ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun initView(binding: FragmentFriendSettingBinding) {
        binding.clReport.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // The report screen gets null for its first field and this member's id; getMemberId
            // throws if the id argument is missing.
            findNavController().navigate(
                R.id.dest_report,
                ReportFragment.createArgs(ReportFragment.Companion.RequiredBundle(null, viewModel.getMemberId()))
            )
        }

        binding.clDelete.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            requireContext().showDialog(R.color.dialog_button) {
                // If memberInfo has not loaded yet, the message uses an empty nickname.
                setMessage(getString(R.string.delete_friend_message, viewModel.memberInfo.value?.nickname ?: ""))
                setPositiveButton(R.string.delete) { _, _ -> viewModel.deleteContact() }
                setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            }
        }
    }

    /**
     * Runs on every non-null memberInfo value, so the handler is registered again each time; it
     * uses the fragment's lifecycleScope, not the view's.
     */
    private fun initSbBlock(binding: FragmentFriendSettingBinding) {
        binding.swBlock.throttledClicks(lifecycleScope) {
            // Clicks that arrive before memberInfo has loaded are ignored.
            val memberInfo = viewModel.memberInfo.value ?: return@throttledClicks
            if (memberInfo.blocked) {
                // Unblocking happens at once, without a confirmation dialog.
                viewModel.unblockMember()
            } else {
                // 버튼 선택 없이 닫히면 스위치를 되돌린다
                var isConfirmed = false

                // The switch has already toggled on by the time this runs. It stays on only if
                // Block is chosen; later memberInfo values set it again.
                requireContext().showDialog(R.color.dialog_button) {
                    setMessage(R.string.block_friend_message)
                    setPositiveButton(R.string.block) { dialog, _ ->
                        isConfirmed = true
                        viewModel.blockMember()
                        dialog.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        isConfirmed = true
                        binding.swBlock.isChecked = false
                        dialog.dismiss()
                    }
                    // This also fires after either button, because both call dismiss; isConfirmed
                    // is true then, so only a back press or outside tap reverts the switch.
                    setOnDismissListener {
                        if (!isConfirmed) binding.swBlock.isChecked = false
                    }
                }
            }
        }
    }

    private fun subscribeLiveData() {
        viewModel.memberInfo.observe(viewLifecycleOwner) {
            if (it != null) {
                val binding = this.binding
                binding.swBlock.isChecked = it.blocked
                initSbBlock(binding)
            }
        }

        viewModel.contactDeleted.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                // The 500 ms delay keeps the success toast visible before returning. Passing false
                // to popBackStack keeps dest_chat itself on the stack.
                lifecycleScope.launch {
                    requireContext().showIconToast(R.drawable.ic_toast_success, getString(R.string.deleted_successfully))

                    delay(500)
                    findNavController().popBackStack(R.id.dest_chat, false)
                }
            } else {
                requireContext().showIconToast(R.drawable.ic_toast_fail, getString(R.string.failed_to_delete))
            }
        })
    }

    companion object {
        private const val ARG_MEMBER_ID = "arg.member.id"

        /**
         * An extension on the ViewModel, so the argument key stays private here; the !! throws if
         * the fragment was opened without createArgs.
         */
        fun FriendSettingViewModel.getMemberId(): String {
            return savedStateHandle.get<String>(ARG_MEMBER_ID)!!
        }

        /**
         * Stores the id under the same key that getMemberId reads.
         */
        fun createArgs(userId: String): Bundle {
            return bundleOf(ARG_MEMBER_ID to userId)
        }
    }
}
