/*
 * Runs the second sign-up step, where the user asks for an SMS code and types it in to move on.
 * onViewCreated first registers LiveData observers on this step's view model and on the input box,
 * then sets up the views and click handlers. Sending and verifying both take checkResult from the
 * view model shared with the parent fragment, and neither request is made while it is null. The
 * receive-SMS button is switched off on click and switched back on by the send result or a
 * finished countdown. The next-step button follows the validator, and step 3 opens only when
 * verification reports true.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.RegexFormat.DigitSixFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.onClickCheckNetworkStatus
import app.ixretro.presentation.R
import app.ixretro.di.register.avatar.RegisterStep2BaseFragment
import app.ixretro.presentation.binding.FragmentRegisterStep2Binding
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import app.widget.validator.WidgetValidatorView.VerifyRule

class RegisterStep2Fragment :
    RegisterStep2BaseFragment<FragmentRegisterStep2Binding>() {

    /**
     * Owned by this fragment, so its sendSmsResult, smsCountDown and verifyResult streams belong
     * to this screen alone.
     */
    private val step2ViewModel: RegisterStep2ViewModel by viewModels()

    // Shared with the other register steps through the parent fragment
    private val shareViewModel: RegisterShareViewModel by viewModels({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer uses viewLifecycleOwner, so it is dropped when the view is destroyed and
        // added again on the next onViewCreated.
        observeCountdown()
        observeValidator()
        observeNavigation()
        observeButtonEnabled()
        initAllViews()
    }

    private fun initBtnToStep3(binding: FragmentRegisterStep2Binding) {
        onClickCheckNetworkStatus(R.id.networkErrorDialog) {
            binding.btnToStep3.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                // A null checkResult makes the click do nothing. Otherwise the typed code and
                // checkResult go to smsVerify, and its outcome comes back through verifyResult in
                // observeNavigation.
                shareViewModel.checkResult?.let {
                    step2ViewModel.smsVerify(binding.inputBox.inputString, it)
                }
            }
        }
    }

    private fun initSmsInput(binding: FragmentRegisterStep2Binding) {
        binding.inputBox.updateOptions {
            // The number keyboard and a cap of six characters shape the entry. ValidateTextAction
            // sends each edit to the validator set below, whose result observeValidator turns into
            // the enabled state of btnToStep3.
            setInputEditTextParams(
                WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                    imeOptions = EditorInfo.IME_ACTION_DONE,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    maxLength = 6,
                    textStyleId = R.style.TextInputStyle,
                    inputHintText = getString(R.string.register_sms_code_hint),
                    inputHintTextColor = requireContext().getColorCompat(R.color.input_hint),
                    inputTextColor = requireContext().getColorCompat(R.color.input_text),
                    textWatcherAction = WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                )
            )
            setIconLeftOfSelectorParams(
                WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                    iconLeftOfSelectorResId = R.drawable.ic_clear_text,
                    iconLeftOfSelectorTintColor = requireContext().getColorCompat(R.color.input_hint),
                    iconLeftOfSelectorClickAction = WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                    iconValidResId = R.drawable.ic_input_valid,
                    iconValidTintColor = requireContext().getColorCompat(R.color.input_valid),
                    iconInvalidResId = R.drawable.ic_input_invalid,
                    null,
                    null,
                    null
                )
            )
            // One rule, a RegexValidator built on DigitSixFormat, decides validity. Its outcome is
            // published on inputBox.ldValidatorResult.
            setValidatorViewParams(
                WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                    "SmsCertCode",
                    false,
                    verifyRules = listOf(
                        VerifyRule(
                            validateStrategy = RegexValidator(
                                DigitSixFormat
                            ),
                            null,
                            null
                        )
                    )
                )
            )
            // The lambda must hand back the options object it configured, which updateOptions then
            // applies.
            this
        }
    }

    private fun initReceiveSmsBtn(binding: FragmentRegisterStep2Binding) {
        binding.btnReceiveSms.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(R.id.networkErrorDialog) {
                shareViewModel.checkResult?.let { step2ViewModel.getSendSms(it) }
                // The button goes off right after the click to stop repeat sends, even when
                // checkResult is null and nothing was requested. It comes back on through
                // sendSmsResult or a finished countdown.
                binding.btnReceiveSms.isEnabled = false
            }
        }
    }

    private fun initToolBar(binding: FragmentRegisterStep2Binding) {
        // The back arrow and its label both navigate up, returning to the previous sign-up step.
        binding.footer.apply {
            ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigateUp()
            }
            tvBackName.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigateUp()
            }
        }
    }

    private fun initAllViews() {
        // The toolbar and the input box are set up before the two buttons whose handlers read the
        // input.
        binding.apply {
            initToolBar(this)
            initSmsInput(this)
            initReceiveSmsBtn(this)
            initBtnToStep3(this)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentRegisterStep2Binding =
        FragmentRegisterStep2Binding.inflate(inflater, container, attachToParent)

    private fun observeValidator() {
        with(binding) {
            inputBox.ldValidatorResult.observe(
                viewLifecycleOwner,
                Observer { btnToStep3.isEnabled = it.validatorResult }
            )
        }
    }

    private fun observeButtonEnabled() {
        step2ViewModel.sendSmsResult.observe(
            viewLifecycleOwner,
            EventObserver {
                // Any delivered send result turns the button back on, whatever its content. The
                // countdown observer may switch it off again.
                binding.btnReceiveSms.isEnabled = true
            }
        )
    }

    private fun observeCountdown() {
        step2ViewModel.smsCountDown.observe(
            viewLifecycleOwner,
            EventObserver { smsCountDown ->
                with(binding) {
                    // For example, an event with isFinish false and currentSecond 42 shows the
                    // countdown text with "42" and keeps the button disabled. A finished event
                    // restores the plain label and enables it.
                    if (smsCountDown.isFinish) {
                        btnReceiveSms.text = getString(R.string.register_receive_sms)
                        btnReceiveSms.isEnabled = true
                    } else {
                        btnReceiveSms.text =
                            String.format(
                                getString(
                                    R.string.register_receive_sms_countdown,
                                    smsCountDown.currentSecond.toString()
                                )
                            )
                        btnReceiveSms.isEnabled = false
                    }
                }
            }
        )
    }

    private fun observeNavigation() {
        step2ViewModel.verifyResult.observe(
            viewLifecycleOwner,
            EventObserver { goStep3 ->
                if (goStep3) {
                    findNavController().navigate(R.id.action_registerStep2Fragment_to_registerStep3Fragment)
                }
            },
        )
    }

}
