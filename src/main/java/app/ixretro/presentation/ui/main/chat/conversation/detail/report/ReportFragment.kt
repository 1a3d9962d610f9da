package app.ixretro.presentation.ui.main.chat.conversation.detail.report

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentReportBinding
import report.di.ReportFragmentHilt
import app.alerts.consumers.showIconToast
import app.result.EventObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Report screen for a group or user.
 *
 *  - Radio-button reason selection, kept in sync with the ViewModel
 *  - Back arrow navigates up
 *  - Action button and options are disabled on submit until the result arrives
 *    (prevents double-tap).
 *  - On success: a toast is shown, delay(2 s), then the screen is popped.
 *  - On failure: action button and options are re-enabled so the user can retry.
 */
class ReportFragment : ReportFragmentHilt<FragmentReportBinding>() {

    private val viewModel: ReportViewModel by viewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentReportBinding {
        return FragmentReportBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            bindListeners()
            bindBackButton()
            subscribeLiveData()
        }
    }

    // ── Listener wiring ───────────────────────────────────────────────────────

    private fun FragmentReportBinding.bindListeners() {
        // Reason selection: keep the ViewModel in sync with the checked RadioButton.
        rgReason.setOnCheckedChangeListener { _, checkedId ->
            viewModel.selectReason(
                when (checkedId) {
                    R.id.rbUnselected  -> ReportViewModel.ReportReason.Unselected
                    R.id.rbReasonTwo   -> ReportViewModel.ReportReason.ReasonTwo
                    R.id.rbReasonThree -> ReportViewModel.ReportReason.ReasonThree
                    else               -> ReportViewModel.ReportReason.ReasonOther
                }
            )
        }

        // Action button:
        //  1. Immediately disable the button and all options so the user cannot
        //     fire a second submit while the request is in-flight.
        //  2. Delegate the submission to the ViewModel.
        btnAgree.setOnClickListener {
            btnAgree.isEnabled = false
            // Only the direct children of the group are disabled, which here are the radio
            // buttons.
            rgReason.children.forEach { it.isEnabled = false }
            viewModel.submit()
        }
    }

    private fun FragmentReportBinding.bindBackButton() {
        iconView.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    // ── Live-data subscriptions ───────────────────────────────────────────────

    private fun subscribeLiveData() {
        val vm = viewModel

        // Checking the button fires the OnCheckedChange listener, which calls selectReason again
        // with the same reason. This observer therefore has to tolerate being re-triggered by its
        // own write.
        val stateObserver = Observer<ReportViewModel.ReportReason> { reason ->
            binding.rgReason.check(
                when (reason) {
                    ReportViewModel.ReportReason.Unselected  -> R.id.rbUnselected
                    ReportViewModel.ReportReason.ReasonTwo   -> R.id.rbReasonTwo
                    ReportViewModel.ReportReason.ReasonThree -> R.id.rbReasonThree
                    ReportViewModel.ReportReason.ReasonOther -> R.id.rbReasonOther
                }
            )
        }
        vm.reasonLiveData.observe(viewLifecycleOwner, stateObserver)

        // EventObserver handles each result once, so returning to the screen does not show the
        // toast again or pop the screen a second time.
        vm.resultLiveData.observe(viewLifecycleOwner, EventObserver { success ->
            if (success) {
                // Show confirmation toast then dismiss after 2 s.
                lifecycleScope.launch {
                    requireContext().showIconToast(
                        R.drawable.ic_report_finish,
                        requireContext().getString(R.string.report_finish)
                    )
                    // Wait 2 seconds, then pop this screen off the back stack.
                    delay(2_000L)
                    findNavController().navigateUp()
                }
            } else {
                // Failure: re-enable action button and options so the user can try again.
                with(binding) {
                    // This is the only path that re-enables the controls after submit. They stay
                    // disabled if submitState never emits.
                    btnAgree.isEnabled = true
                    rgReason.children.forEach { it.isEnabled = true }
                }
            }
        })
    }

    // ── Navigation args ───────────────────────────────────────────────────────

    companion object {

        @Parcelize
        data class RequiredBundle(
            val groupId: String?,
            val userId: String?
        ) : Parcelable

        /**
         * Reads the bundle that createArgs stored, so both must use the same "key.bundle" key. The
         * !! throws if the screen was opened without createArgs.
         */
        fun ReportViewModel.getRequiredBundle(): RequiredBundle =
            savedStateHandle.get<RequiredBundle>("key.bundle")!!

        /**
         * Wraps the bundle under "key.bundle", which getRequiredBundle reads back from the
         * ViewModel's saved state.
         */
        fun createArgs(requiredBundle: RequiredBundle): Bundle =
            bundleOf("key.bundle" to requiredBundle)
    }
}
