/*
 * Drives the first forgot-password step: the user picks a country, types a phone number, requests
 * an SMS code, types the code and verifies it. The view model is shared with the parent fragment,
 * so the country, inputs and countdown belong to the flow rather than to this screen. Button taps
 * go to view model calls, and the view model's LiveData sends state back to the UI: the country
 * label, whether the buttons are enabled, the countdown and the navigation after a code is
 * verified. The validation results of both input boxes are forwarded into the view model, and the
 * country choice comes back as a fragment result.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentForgetPasswordStep1Binding
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordStep1FragmentBase
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.onClickCheckNetworkStatus
import app.widget.validator.WidgetValidatorView
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class ForgetPasswordStep1Fragment : ForgetPasswordStep1FragmentBase<FragmentForgetPasswordStep1Binding>() {

    /**
     * Scoped to the parent fragment, so sibling step fragments under the same parent get the same
     * ForgetPasswordViewModel instance; requireParentFragment throws if this fragment has no
     * parent.
     */
    private val viewModelDelegate = viewModels<ForgetPasswordViewModel>({
        requireParentFragment()
    })

    /**
     * Resolved on first access, which must happen after the fragment is attached to its parent.
     */
    private val viewModel get() = viewModelDelegate.value

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentForgetPasswordStep1Binding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The country is looked up once; the shared view model keeps it across the steps.
        if (viewModel.countryPhoneNumber.value == null) viewModel.fetchUserCountryCode()
        // initView configures both input boxes before observeViewModel subscribes to their
        // ldValidatorResult, so validation results arrive with the validators already set up.
        initView(binding)
        observeViewModel()
        registerCountryListener()
    }

    private fun registerCountryListener() {
        // Tied to viewLifecycleOwner, so the listener is removed with the view and registered
        // again each time the view is recreated, for example after returning from the country
        // picker.
        parentFragmentManager.setFragmentResultListener(
            ChooseCountryCallingCodeFragment.requestKey,
            viewLifecycleOwner
        ) { key, bundle ->
            val countryPhoneNumber =
                ChooseCountryCallingCodeFragment.getCountryPhoneNumber(key, bundle)
            // The chosen country reaches the UI through the countryPhoneNumber observer below
            // rather than being written to the views here.
            viewModel.setCountryPhoneNumber(countryPhoneNumber = countryPhoneNumber)
            // clear input
            binding.firstInput.clearInput()
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Sets the country name and shows the calling code as the phone field's title, so a
            // calling code of 44 shows "+44".
            countryPhoneNumber.observe(viewLifecycleOwner) {
                binding.run {
                    tvCountryName.text = it.countryName
                    firstInput.setTitleText(titleText = "+${it.countryCallingCode}")
                }
            }
            // Next is enabled only when the view model reports that the phone step is complete.
            phoneStepEnabled.observe(viewLifecycleOwner) {
                binding.btnNext.isEnabled = it
            }
            // Only a true result navigates to the next step; a false result leaves the screen
            // unchanged here.
            verifyCodeSuccess.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    findNavController().navigate(R.id.action_forgetPasswordNavFragment_to_registerStep2NavFragment)
                }
            })

            // set btnGetVerificationCode enabled if phone number valid
            binding.firstInput.ldValidatorResult.observe(viewLifecycleOwner) { validatorResult ->
                binding.btnGetVerificationCode.isEnabled = validatorResult.validatorResult
                // The same result both enables the get-code button directly and is handed to the
                // view model, which can combine it into phoneStepEnabled.
                setPhoneInput(validatorResult)
            }

            // forward the verification code validation result to the view model
            binding.secondInput.ldValidatorResult.observe(viewLifecycleOwner) { validatorResult ->
                setVerifyCodeInput(validatorResult)
            }

            // While the countdown runs, the get-code button, the country row and the phone field
            // are locked, so the number cannot change while a code is pending; when it finishes,
            // all three are unlocked and the button gets its original label back.
            smsCountDown.observe(
                viewLifecycleOwner,
                EventObserver {
                    binding.run {
                        if (it.isFinish) {
                            btnGetVerificationCode.text = getString(
                                R.string.get_sms_verification_code
                            )
                            btnGetVerificationCode.isEnabled = true
                            clCountryLayout.isEnabled = true
                            firstInput.setEditTextEnable(true)
                        } else {
                            btnGetVerificationCode.isEnabled = false
                            // Shows the remaining seconds in the button label, so currentSecond 30
                            // is formatted into the s_reget_sms_count_down text with "30".
                            btnGetVerificationCode.text =
                                String.format(
                                    getString(
                                        R.string.s_reget_sms_count_down,
                                        it.currentSecond.toString()
                                    )
                                )
                            clCountryLayout.isEnabled = false
                            firstInput.setEditTextEnable(false)
                        }
                    }
                }
            )
        }
    }

    private fun initView(
        binding: FragmentForgetPasswordStep1Binding
    ) {
        binding.run {
            // throttledClicks runs in the view lifecycle scope and stops when the view is
            // destroyed; the verify call only goes through onClickCheckNetworkStatus.
            btnNext.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                onClickCheckNetworkStatus(R.id.LoginNavFragment) {
                    viewModel.verifyVerificationCode()
                }
            }

            btnBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigateUp()
            }

            // Requesting a code goes through the same network check as Next, and the countdown
            // above then locks the button.
            btnGetVerificationCode.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                onClickCheckNetworkStatus(R.id.LoginNavFragment) {
                    viewModel.getVerificationCode()
                }
            }

            // Opens the country picker, whose choice comes back through registerCountryListener.
            clCountryLayout.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(R.id.action_forgetPasswordNavFragment_to_chooseCountryNavFragment)
            }

            // Phone field setup, applied through updateOptions, which takes the receiver returned
            // at the end of the block.
            firstInput.updateOptions {
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                        3,
                        18,
                        5,
                        R.style.gt_LightTextAppearance,
                        requireContext().getString(R.string.register_step_input_hint_type_mobile_number),
                        requireContext().getColorCompat(R.color.textPrimary),
                        requireContext().getColorCompat(R.color.textHint),
                        WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                    )
                )

                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                        R.drawable.ic_phone,
                        requireContext().getColorCompat(R.color.textPrimary),
                        WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )

                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                        R.drawable.ic_check_circle,
                        requireContext().getColorCompat(R.color.accentColor),
                        R.drawable.ic_error,
                        null,
                        null,
                        null
                    )
                )

                // The only rule is the view model's phoneNumberValidator; the success and fail
                // settings have empty texts, so only the indicator icon and its tint show the
                // outcome.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                        "NewPassword",
                        false,
                        listOf(
                            VerifyRule(
                                viewModel.phoneNumberValidator(),
                                WidgetValidatorView.ValidatorParams.SuccessSetting(
                                    iconResId = R.drawable.ic_validator_indicator,
                                    iconTintColorResId = R.color.accentColor,
                                    text = "",
                                    textTintColorResId = R.color.textHint
                                ),
                                WidgetValidatorView.ValidatorParams.FailSetting(
                                    iconResId = R.drawable.ic_validator_indicator,
                                    iconTintColorResId = R.color.errorColor,
                                    text = "",
                                    textTintColorResId = R.color.textPrimary
                                ),
                            )
                        )
                    )
                )
                // The block must return the options receiver for updateOptions to apply these
                // settings.
                this
            }

            // Verification code field, set up like the phone field but with its own title group
            // and no divider.
            secondInput.updateOptions {
                setTitleGroupParams(
                    WidgetSingleLineTextInputBox.StyleParams.TitleGroup(
                        true,
                        false,
                        null,
                        null,
                        null,
                        null,
                        16,
                        requireContext().getString(R.string.verification_code),
                        R.style.gt_LightTextAppearance,
                        requireContext().getColorCompat(R.color.textHint)
                    )
                )
                // Uses the verification_code_hint text and the same ValidateTextAction as the
                // phone field, so its results reach setVerifyCodeInput through the observer above.
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                        2,
                        6,
                        6,
                        R.style.gt_LightTextAppearance,
                        requireContext().getString(R.string.verification_code_hint),
                        requireContext().getColorCompat(R.color.textPrimary),
                        requireContext().getColorCompat(R.color.textHint),
                        WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                    )
                )

                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                        R.drawable.ic_phone,
                        requireContext().getColorCompat(R.color.textPrimary),
                        WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )

                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                        R.drawable.ic_check_circle,
                        requireContext().getColorCompat(R.color.accentColor),
                        R.drawable.ic_error,
                        null,
                        null,
                        null
                    )
                )

                // Turns off the divider under the code field.
                setDividerParams(
                    WidgetSingleLineTextInputBox.StyleParams.Divider(false, null)
                )

                // A single rule checks the input against RegexFormat.DigitSixFormat; its success
                // and fail settings are null, so no validator text is given for this field.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                        "Verification",
                        false,
                        listOf(
                            VerifyRule(
                                RegexValidator(RegexFormat.DigitSixFormat),
                                null,
                                null
                            )
                        )
                    )
                )
                // Returned so that updateOptions receives the configured options.
                this
            }
        }
    }
}
