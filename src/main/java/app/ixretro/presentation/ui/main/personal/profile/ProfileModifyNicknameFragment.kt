package app.ixretro.presentation.ui.main.personal.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentPersonalProfileModifyNicknameBinding
import app.ixretro.presentation.ui.base.BaseVBFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.widget.validator.WidgetValidatorView
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class ProfileModifyNicknameFragment :
    BaseVBFragment<FragmentPersonalProfileModifyNicknameBinding>() {
    fun initView() {
        with(viewBinding) {
            // Throttled clicks tied to the view lifecycle drop rapid repeat taps and stop
            // listening when the view is destroyed.
            ivBack
                .throttledClicks(viewLifecycleOwner.lifecycleScope) {
                    findNavController().navigateUp()
                }
            inputBox.updateOptions {
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditTextParams(
                        1,
                        12,
                        6,
                        textHintId = R.style.NicknameInputHint,
                        textHint = getString(R.string.nickname_input_hint),
                        textColorHit = requireContext().getColorCompat(R.attr.colorTextSecondary),
                        textColor = requireContext().getColorCompat(R.attr.colorTextPrimary),
                        action = WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                    )
                )
                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelectorParams(
                        iconId = R.drawable.ic_input_clear,
                        iconTint = requireContext().getColorCompat(R.attr.colorTextSecondary),
                        action = WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )
                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResultParams(
                        iconIdSuccess = R.drawable.ic_validate_success,
                        iconTintSuccess = requireContext().getColorCompat(R.attr.colorSuccess),
                        iconIdFailed = R.drawable.ic_validate_failed,
                    )
                )
                setTitleGroupParams(
                    WidgetSingleLineTextInputBox.StyleParams.TitleGroupParams(
                        showTitleText = false,
                        showExplainText = false
                    )
                )
                // The "nickname" key and the single rule drive the validator view; its success and
                // fail states share the same icon and text and differ only in colours.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorViewParams(
                        key = "nickname",
                        showValidatorView = true,
                        validatorVerifyRules =
                            listOf(
                                WidgetValidatorView.VerifyRule(
                                    RegexValidator(RegexFormat.ChineseAlnumFormat),
                                    WidgetValidatorView.ValidatorParams.SuccessParams(
                                        true,
                                        R.drawable.ic_validate_rule,
                                        R.attr.colorSuccess,
                                        getString(R.string.nickname_validate_rule),
                                        R.attr.colorTextPrimary
                                    ),
                                    WidgetValidatorView.ValidatorParams.FailParams(
                                        true,
                                        R.drawable.ic_validate_rule,
                                        R.attr.colorTextSecondary,
                                        getString(R.string.nickname_validate_rule),
                                        R.attr.colorTextSecondary
                                    )
                                )
                            )
                    )
                )
                // updateOptions expects the configured options back, so the block returns the
                // receiver after applying every setter.
                this
            }
            btnNicknameFinish
                .throttledClicks(viewLifecycleOwner.lifecycleScope) {
                    // The raw input string is submitted; enablement of this button by the
                    // validator observer is what keeps invalid text from reaching here.
                    viewModel.submitNickname(inputBox.getInputString())
                }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Views are configured before observers attach, so the first user value and validator
        // result land on a fully set-up input box.
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentPersonalProfileModifyNicknameBinding.inflate(inflater, container, attachToParent)

    /**
     * Scoped to this fragment, so the loaded user and submit state survive configuration changes
     * but not leaving the screen.
     */
    private val viewModel by viewModels<ProfileModifyNicknameViewModel>()

    private fun observeViewModel() {
        // Loading the user fills the box with the current nickname, puts the cursor after its last
        // character, and focuses the box for editing.
        viewModel.userLiveData()
            .observe(viewLifecycleOwner) {
                viewBinding.inputBox.run {
                    setInputString(it.nickname)
                    setSelectionToPosition(it.nickname.length)
                    requestFocus()
                }
            }
        viewModel
            .navigateBackLiveData()
            .observe(viewLifecycleOwner, EventObserver {
                // Only a true event leaves the screen; EventObserver hands each event over once,
                // so a replayed value after rotation does not navigate again.
                if (it) {
                    findNavController().navigateUp()
                }
            })
        // Every validation result refreshes both the counter and the finish button, so the button
        // is enabled only while the current text passes the nickname rule.
        viewBinding.inputBox.getLdValidatorResult()
            .observe(viewLifecycleOwner) {
                updateCurrentCount(it.validatorString.length)
                viewBinding.btnNicknameFinish.isEnabled = it.isValidatorResult
            }
    }

    /**
     * The 12 shown as the total must match the maximum length passed to the input box in initView;
     * change both together. Example: "abc" shows 3 of 12.
     */
    private fun updateCurrentCount(count: Int) {
        viewBinding.tvCurrentCount.text =
            String.format(
                getString(R.string.input_current_text_count),
                count.toString(),
                12.toString()
            )
    }
}
