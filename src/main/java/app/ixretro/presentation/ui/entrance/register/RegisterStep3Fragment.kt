/*
 * Runs a registration step made of six validated text inputs, a register button and three back
 * paths, with per-step state in RegisterStep3ViewModel and earlier results read from a
 * RegisterShareViewModel owned by the parent fragment. onViewCreated first subscribes to the view
 * model's LiveData and then configures each input widget through updateOptions with its style,
 * clear icon, result icons and validation rules. When registerInfo emits a non-null mode, the
 * remark field is reconfigured and all six fields' validator-result LiveData are handed to the
 * view model. The view model's submitEnabled value toggles the register button, and a press passes
 * sharedViewModel.checkResult to register. A registerResult event navigates to register_success.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase.RegisterFieldRequirement
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentRegisterStep3Binding
import app.ixretro.di.register.avatar.RegisterStep3BaseFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.InputAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextWatcherAction
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.getColorStateListCompat
import app.alerts.consumers.onClickCheckNetworkStatus
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.widget.validator.WidgetValidatorView.ValidatorParams
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

/**
 * The binding type is fixed by the generic argument, and createBinding supplies the inflated
 * instance that the base class exposes as binding.
 */
class RegisterStep3Fragment : RegisterStep3BaseFragment<FragmentRegisterStep3Binding>() {
    /**
     * Scoped to this fragment, so its state lasts as long as this fragment instance, not the
     * parent.
     */
    private val stepViewModel: RegisterStep3ViewModel by viewModels()
    /**
     * ownerProducer makes the parent fragment the store owner, so every child fragment asking for
     * RegisterShareViewModel the same way gets one shared instance; requireParentFragment throws
     * if this fragment is not nested.
     */
    private val sharedViewModel: RegisterShareViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Called from onResume, so the clipboard check repeats each time the fragment comes back to
     * the foreground, not only on first display. Its result comes back through the inviteCode
     * observer.
     */
    private fun refreshStatus() {
        stepViewModel.checkInviteCodeFromClipboard()
    }

    /**
     * with(binding) makes the binding the receiver, which lets the init* binding extensions be
     * called without a qualifier. The remark field is missing from this list because it is
     * configured only when registerInfo emits.
     */
    private fun initViews() {
        with(binding) {
            initBackButton()
            initAccountInput()
            initPasswordInput()
            initPasswordConfirmInput()
            initNicknameInput()
            initInviteCodeInput()
            initRegisterButton()
        }
    }

    /**
     * attachToParent is passed straight to the generated inflate, so the base class decides
     * whether the root joins the container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentRegisterStep3Binding = FragmentRegisterStep3Binding.inflate(inflater, container, attachToParent)

    /**
     * registerInfo carries the RegisterFieldRequirement for the remark field; each non-null
     * emission reconfigures that field and re-registers the form fields with the view model.
     */
    private fun observeRemarkState() {
        stepViewModel.registerInfo.observe(viewLifecycleOwner) { mode ->
            if (mode == null) return@observe
            // Only Hide removes the field from layout with GONE; Optional and Required both keep
            // it visible.
            binding.etAccountRemark.visibility = if (mode != RegisterFieldRequirement.Hide) View.VISIBLE else View.GONE
            // The hint text comes from the mode. For example, Optional gives the placeholder
            // string, a space and the optional label; Required gives the placeholder alone; Hide
            // gives an empty string, which is never seen because the field is GONE.
            val letter = when (mode) {
                RegisterFieldRequirement.Hide -> ""
                RegisterFieldRequirement.Optional -> "${getString(R.string.account_remark_placeholder)} ${getString(R.string.optional_label)}"
                RegisterFieldRequirement.Required -> "${getString(R.string.account_remark_placeholder)}"
            }
            // Only Required passes true, so Optional and Hide both build the validator with
            // isRequired false.
            binding.configureRemarkField(letter, mode == RegisterFieldRequirement.Required)
            // This is the only caller of submitForm, so the view model gets the fields' result
            // LiveData only after registerInfo has emitted a non-null mode, and it gets them again
            // on each later emission.
            submitForm()
        }
    }

    /**
     * The button's enabled state follows the view model alone; nothing else in this fragment sets
     * isEnabled.
     */
    private fun observeSubmitEnabled() {
        stepViewModel.submitEnabled.observe(viewLifecycleOwner) { isEnabled -> binding.btnRegister.isEnabled = isEnabled }
    }

    /**
     * EventObserver wraps the handler, and the handler ignores the event's content; it only
     * navigates to register_success.
     */
    private fun observeNavigation() {
        stepViewModel.registerResult.observe(viewLifecycleOwner, EventObserver { findNavController().navigate(R.id.register_success) })
    }

    /**
     * Writing inputString puts the emitted code into phoneInput. This observer is registered
     * before initInviteCodeInput runs, so a value already held in the LiveData may be written
     * before the field is configured.
     */
    private fun observeInviteCode() {
        stepViewModel.inviteCode.observe(viewLifecycleOwner) { inviteCode -> binding.phoneInput.inputString = inviteCode }
    }

    /**
     * super.onResume runs first so the base lifecycle work is done before the view model is asked
     * to refresh.
     */
    override fun onResume() {
        super.onResume()
        refreshStatus()
    }

    /**
     * Every observer uses viewLifecycleOwner, so a new view from a later onViewCreated registers
     * fresh observers and the old ones stop with the old view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before initViews. LiveData delivers a value that is already held
        // once the view lifecycle reaches STARTED, which is after onViewCreated, so the widgets
        // are configured by the time any held value arrives.
        observeSubmitEnabled()
        observeRemarkState()
        observeNavigation()
        observeInviteCode()

        // Any ordering between the field configurations is limited to the two password fields,
        // whose actions only reference each other when text changes.
        initViews()
        // The back callback is registered last and is tied to the view lifecycle, so it is removed
        // when the view is destroyed.
        initBackHandler()
    }

    /**
     * letter becomes the visible hint, and isRequired selects the validator built by the view
     * model; the rest of the setup is the same for every mode.
     */
    private fun FragmentRegisterStep3Binding.configureRemarkField(letter: String, isRequired: Boolean) {
        // Each updateOptions call rebuilds the remark field's options, so a second registerInfo
        // emission replaces the earlier validator rather than adding to it.
        etAccountRemark.updateOptions {
            setInputEditTextParams(
                StyleParams.InputEditText(
                    1,
                    15,
                    EditorInfo.IME_ACTION_DONE,
                    R.style.InputText,
                    getString(R.string.account_remark_placeholder),
                    requireContext().getColorCompat(R.color.text_hint),
                    requireContext().getColorCompat(R.color.text_primary),
                    TextWatcherAction.ValidateTextAction
                )
            )
            setIconLeftOfSelectorParams(
                StyleParams.IconLeftOfSelector(
                    R.drawable.ic_clear,
                    requireContext().getColorCompat(R.color.text_hint),
                    InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                StyleParams.IconOfValidationResult(
                    R.drawable.ic_input_success,
                    requireContext().getColorCompat(R.color.validate_success),
                    R.drawable.ic_input_fail,
                    null,
                    null,
                    null
                )
            )
            // A new validator is built for each mode change, using the isRequired flag from that
            // change.
            val validator = stepViewModel.createRequiredFieldValidator(
                isRequired
            )
            // One rule is shown under the field, with the same string for pass and fail. The
            // success setting uses validate_success for the icon and text_primary for the text,
            // the fail setting uses text_hint for both, and every other field below uses the same
            // scheme.
            setValidatorViewParams(
                StyleParams.ValidatorView(
                    "social_account",
                    true,
                    listOf(
                        VerifyRule(
                            validator,
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.account_remark_validate_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.account_remark_validate_rule),
                                R.color.text_hint
                            )
                        )
                    )
                )
            )
            // The updateOptions block returns the configured builder, so this must stay the last
            // expression.
            this
        }
        // Re-runs validation so the result icons and the published result match the new validator
        // without waiting for the user to type.
        etAccountRemark.refreshInputState()
        // Set after updateOptions so that letter, not the placeholder passed in StyleParams, is
        // the hint left showing.
        etAccountRemark.setHint(letter)
    }

    /**
     * nameInput gets three separate regex rules, so each rule line under the field passes or fails
     * on its own as the text changes.
     */
    private fun FragmentRegisterStep3Binding.initAccountInput() {
        nameInput.updateOptions {
            // IME_ACTION_NEXT makes the keyboard's action key move focus onward instead of closing
            // the keyboard.
            setInputEditTextParams(
                StyleParams.InputEditText(
                    1,
                    12,
                    EditorInfo.IME_ACTION_NEXT,
                    R.style.InputText,
                    getString(R.string.account_placeholder),
                    requireContext().getColorCompat(R.color.text_hint),
                    requireContext().getColorCompat(R.color.text_primary),
                    TextWatcherAction.ValidateTextAction
                )
            )
            setIconLeftOfSelectorParams(
                StyleParams.IconLeftOfSelector(
                    R.drawable.ic_clear,
                    requireContext().getColorCompat(R.color.text_hint),
                    InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                StyleParams.IconOfValidationResult(
                    R.drawable.ic_input_success,
                    requireContext().getColorCompat(R.color.validate_success),
                    R.drawable.ic_input_fail,
                    null,
                    null,
                    null
                )
            )
            // For example, text made only of letters can pass AlnumSixToTwelveFormat and
            // LetterRequiredFormat while DigitRequiredFormat fails, so one line shows the fail
            // setting.
            setValidatorViewParams(
                StyleParams.ValidatorView(
                    "account",
                    true,
                    listOf(
                        VerifyRule(
                            RegexValidator(RegexFormat.AlnumSixToTwelveFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.account_length_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.account_length_validation_rule),
                                R.color.text_hint
                            )
                        ),
                        VerifyRule(
                            RegexValidator(RegexFormat.LetterRequiredFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.account_english_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.account_english_validation_rule),
                                R.color.text_hint
                            )
                        ),
                        VerifyRule(
                            RegexValidator(RegexFormat.DigitRequiredFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.password_number_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.password_number_validation_rule),
                                R.color.text_hint
                            )
                        )
                    )
                )
            )
            this
        }
    }

    /**
     * cityInput is set up like nameInput but also gets a visibility toggle, and a text action that
     * keeps zipInput's match check current.
     */
    private fun FragmentRegisterStep3Binding.initPasswordInput() {
        // TextWatcherAction.CustomAction replaces the ValidateTextAction used by the simpler
        // fields, so this field runs the given block as its text action.
        cityInput.updateOptions {
            setInputEditTextParams(
                StyleParams.InputEditText(
                    1,
                    16,
                    EditorInfo.IME_ACTION_NEXT,
                    R.style.InputText,
                    getString(R.string.password_placeholder),
                    requireContext().getColorCompat(R.color.text_hint),
                    requireContext().getColorCompat(R.color.text_primary),
                    TextWatcherAction.CustomAction {
                        // Re-check the confirmation field while the password is being edited
                        if (cityInput.hasFocus()) {
                            // zipInput's validator reads cityInput.inputString when it runs, so it
                            // must be re-run after the password changes or its match result would
                            // stay stale. The hasFocus check limits this to user edits of
                            // cityInput; if refreshing zipInput runs zipInput's own action, that
                            // action finds zipInput unfocused and does not refresh cityInput back,
                            // which prevents a loop.
                            zipInput.refreshInputState()
                        }
                    }
                )
            )
            setIconLeftOfSelectorParams(
                StyleParams.IconLeftOfSelector(
                    R.drawable.ic_clear,
                    requireContext().getColorCompat(R.color.text_hint),
                    InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                StyleParams.IconOfValidationResult(
                    R.drawable.ic_input_success,
                    requireContext().getColorCompat(R.color.validate_success),
                    R.drawable.ic_input_fail,
                    null,
                    null,
                    null
                )
            )
            // TogglePasswordAction with the password_toggle_tint state list lets the checkbox icon
            // change its tint with its checked state while it shows or hides the text.
            setCheckBoxSelectorParams(
                StyleParams.CheckBoxSelector(
                    true,
                    R.drawable.ic_password_toggle,
                    requireContext().getColorStateListCompat(R.color.password_toggle_tint),
                    InputAction.TogglePasswordAction
                )
            )
            // The three rules use the Presence formats, while nameInput's digit and letter rules
            // use the Required formats, so the two fields can accept different text.
            setValidatorViewParams(
                StyleParams.ValidatorView(
                    "password",
                    true,
                    listOf(
                        VerifyRule(
                            RegexValidator(RegexFormat.AlnumEightToSixteenFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.password_length_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.password_length_validation_rule),
                                R.color.text_hint
                            )
                        ),
                        VerifyRule(
                            RegexValidator(RegexFormat.LetterPresenceFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.account_english_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.account_english_validation_rule),
                                R.color.text_hint
                            )
                        ),
                        VerifyRule(
                            RegexValidator(RegexFormat.DigitPresenceFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.password_number_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.password_number_validation_rule),
                                R.color.text_hint
                            )
                        )
                    )
                )
            )
            this
        }
    }

    /**
     * zipInput mirrors cityInput: the same toggle and icons, plus a single rule that compares its
     * text with cityInput's current text.
     */
    private fun FragmentRegisterStep3Binding.initPasswordConfirmInput() {
        zipInput.updateOptions {
            setInputEditTextParams(
                StyleParams.InputEditText(
                    1,
                    16,
                    EditorInfo.IME_ACTION_NEXT,
                    R.style.InputText,
                    getString(R.string.password_confirm_placeholder),
                    requireContext().getColorCompat(R.color.text_hint),
                    requireContext().getColorCompat(R.color.text_primary),
                    TextWatcherAction.CustomAction {
                        // Re-check the password field while the confirmation is being edited
                        if (zipInput.hasFocus()) {
                            // Editing zipInput refreshes cityInput under the same focus guard as
                            // above, so neither field's refresh sets off the other's.
                            cityInput.refreshInputState()
                        }
                    }
                )
            )
            setIconLeftOfSelectorParams(
                StyleParams.IconLeftOfSelector(
                    R.drawable.ic_clear,
                    requireContext().getColorCompat(R.color.text_hint),
                    InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                StyleParams.IconOfValidationResult(
                    R.drawable.ic_input_success,
                    requireContext().getColorCompat(R.color.validate_success),
                    R.drawable.ic_input_fail,
                    null,
                    null,
                    null
                )
            )
            setCheckBoxSelectorParams(
                StyleParams.CheckBoxSelector(
                    true,
                    R.drawable.ic_password_toggle,
                    requireContext().getColorStateListCompat(R.color.password_toggle_tint),
                    InputAction.TogglePasswordAction
                )
            )
            // The lambda is passed instead of a string, so each check reads cityInput's text at
            // that moment rather than the text present at setup, which is still empty then.
            val validator = stepViewModel.createPasswordMatchValidator {
                cityInput.inputString
            }
            setValidatorViewParams(
                StyleParams.ValidatorView(
                    "password_confirm",
                    true,
                    listOf(
                        VerifyRule(
                            validator,
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.password_confirm_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.password_confirm_validation_rule),
                                R.color.text_hint
                            )
                        )
                    )
                )
            )
            this
        }
    }

    /**
     * phoneInput is the last field and uses IME_ACTION_DONE, so its action key closes the keyboard
     * instead of moving focus.
     */
    private fun FragmentRegisterStep3Binding.initInviteCodeInput() {
        phoneInput.updateOptions {
            setInputEditTextParams(
                StyleParams.InputEditText(
                    1,
                    6,
                    EditorInfo.IME_ACTION_DONE,
                    R.style.InputText,
                    getString(R.string.invite_code_placeholder),
                    requireContext().getColorCompat(R.color.text_hint),
                    requireContext().getColorCompat(R.color.text_primary),
                    TextWatcherAction.ValidateTextAction
                )
            )
            setIconLeftOfSelectorParams(
                StyleParams.IconLeftOfSelector(
                    R.drawable.ic_clear,
                    requireContext().getColorCompat(R.color.text_hint),
                    InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                StyleParams.IconOfValidationResult(
                    R.drawable.ic_input_success,
                    requireContext().getColorCompat(R.color.validate_success),
                    R.drawable.ic_input_fail,
                    null,
                    null,
                    null
                )
            )
            // The validator comes from the view model rather than a RegexValidator built here, so
            // its rule is defined there.
            val validator = stepViewModel.createAccountFormatValidator()
            setValidatorViewParams(
                StyleParams.ValidatorView(
                    "invite_code",
                    true,
                    listOf(
                        VerifyRule(
                            validator,
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.verification_code_length_validation_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.verification_code_length_validation_rule),
                                R.color.text_hint
                            )
                        )
                    )
                )
            )
            this
        }
        // Validates once right after setup, so the field's result is published before the user
        // types, including when it starts empty.
        phoneInput.refreshInputState()
    }

    /**
     * addressInput has a single rule, so its one line under the field shows either the success or
     * the fail setting.
     */
    private fun FragmentRegisterStep3Binding.initNicknameInput() {
        addressInput.updateOptions {
            setInputEditTextParams(
                StyleParams.InputEditText(
                    1,
                    12,
                    EditorInfo.IME_ACTION_NEXT,
                    R.style.InputText,
                    getString(R.string.nickname_placeholder),
                    requireContext().getColorCompat(R.color.text_hint),
                    requireContext().getColorCompat(R.color.text_primary),
                    TextWatcherAction.ValidateTextAction
                )
            )
            setIconLeftOfSelectorParams(
                StyleParams.IconLeftOfSelector(
                    R.drawable.ic_clear,
                    requireContext().getColorCompat(R.color.text_hint),
                    InputAction.ClearTextAction
                )
            )
            setIconOfValidationResultParams(
                StyleParams.IconOfValidationResult(
                    R.drawable.ic_input_success,
                    requireContext().getColorCompat(R.color.validate_success),
                    R.drawable.ic_input_fail,
                    null,
                    null,
                    null
                )
            )
            // The nickname rule goes through a RegexValidator like the account rules, and any
            // change to what it accepts belongs in RegexFormat.
            setValidatorViewParams(
                StyleParams.ValidatorView(
                    "nickname",
                    true,
                    listOf(
                        VerifyRule(
                            RegexValidator(RegexFormat.ChineseAlnumFormat),
                            ValidatorParams.SuccessSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.validate_success,
                                getString(R.string.nickname_validate_rule),
                                R.color.text_primary
                            ),
                            ValidatorParams.FailSetting(
                                true,
                                R.drawable.ic_validate_rule,
                                R.color.text_hint,
                                getString(R.string.nickname_validate_rule),
                                R.color.text_hint
                            )
                        )
                    )
                )
            )
            this
        }
    }

    /**
     * groupBack is made visible here, so the back controls in the shared footer appear only once
     * this step has set them up.
     */
    private fun FragmentRegisterStep3Binding.initBackButton() {
        footer.groupBack.visibility = View.VISIBLE
        // The click flow runs in the view's lifecycleScope, so it is cancelled when the view is
        // destroyed. Passing false as inclusive pops back to register_back_destination and keeps
        // it on the stack.
        footer.ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().popBackStack(R.id.register_back_destination, false)
        }
        footer.tvBackName.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().popBackStack(R.id.register_back_destination, false)
        }
    }

    /**
     * Passes the result LiveData of all six fields, including etAccountRemark even when it is
     * GONE, to observeAllFields. The button's enabled state comes from submitEnabled, not from
     * this method.
     */
    private fun submitForm() {
        // The constructor is positional, so this order of fields (nameInput, cityInput, zipInput,
        // addressInput, phoneInput, etAccountRemark) has to match the order of
        // AllFieldResultLiveData's parameters.
        stepViewModel.observeAllFields(
            RegisterStep3ViewModel.AllFieldResultLiveData(
                binding.nameInput.ldValidatorResult,
                binding.cityInput.ldValidatorResult,
                binding.zipInput.ldValidatorResult,
                binding.addressInput.ldValidatorResult,
                binding.phoneInput.ldValidatorResult,
                binding.etAccountRemark.ldValidatorResult
            )
        )
    }

    /**
     * The system back press goes to the same destination as the footer controls, so all three back
     * paths behave alike.
     */
    private fun initBackHandler() {
        // With a LifecycleOwner, the androidx addCallback removes the callback when that lifecycle
        // is destroyed, so a recreated view does not stack duplicate handlers.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().popBackStack(R.id.register_back_destination, false)
        }
    }

    /**
     * The click handling is set up inside the block given to onClickCheckNetworkStatus, keyed by
     * R.id.register_step3, so the network check wraps how presses reach register.
     */
    private fun FragmentRegisterStep3Binding.initRegisterButton() {
        this@RegisterStep3Fragment.onClickCheckNetworkStatus(R.id.register_step3) {
            btnRegister.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                // checkResult comes from the shared parent-scoped view model; when it is null the
                // press does nothing, and register is called only with a non-null value.
                sharedViewModel.checkResult?.let { stepViewModel.register(it) }
            }
        }
    }
}
