/*
 * Drives a screen for changing or resetting a password, choosing its mode from an Action read out
 * of the view model's saved state. In reset mode (SessionAction) the old-password box and the
 * forgot-password link are hidden. Otherwise both are shown. Each input box is set up with its own
 * validation rules, and the boxes' result streams go to the view model, which reports back through
 * formValid to enable the complete button. A tap on that button sends the old and new passwords to
 * the view model. A later result opens a success dialog that either navigates back or restarts at
 * the login page, depending on the same Action.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentChangePasswordBinding
import app.blacklist.dialog.action.ChangePasswordFragmentBase
import app.alerts.consumers.FunctionValidator
import app.alerts.consumers.NonEmptyValidator
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.getColorStateListCompat
import app.alerts.consumers.showDialog
import app.widget.validator.WidgetValidatorView.ValidatorParams
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.ui.flowbinding.throttledClicks
import kotlinx.parcelize.Parcelize

/**
 * The binding comes from createBinding and is reached through the base class's binding property.
 * The fields must be set up before observeValidation runs, so their validator streams exist when
 * they are handed over.
 */
class ChangePasswordFragment : ChangePasswordFragmentBase<FragmentChangePasswordBinding>() {
    /**
     * Scoped to this fragment. Its savedStateHandle holds the Action that getAction reads.
     */
    private val viewModel by viewModels<ChangePasswordViewModel>()

    /**
     * Tells the screen which mode to run in. Being Parcelable lets it travel in a Bundle under
     * "key.action".
     */
    sealed class Action : Parcelable {
        @Parcelize
        object NoneAction : Action()

        // Marks reset mode. The token fields are not read anywhere in this class; only the subtype
        // is checked.
        @Parcelize
        class SessionAction(
            val accessToken: String,
            val tokenType: String
        ) : Action()
    }

    companion object {
        /**
         * Wraps the action under the same key that getAction reads, so a caller can pass this
         * Bundle as the fragment's arguments.
         */
        fun toBundle(action: Action) = bundleOf("key.action" to action)

        // Falls back to NoneAction when no action was passed in the arguments
        fun ChangePasswordViewModel.getAction(): Action =
            savedStateHandle.get<Action>("key.action") ?: Action.NoneAction
    }

    /**
     * Lets the base class inflate the layout. The base class owns the resulting binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentChangePasswordBinding.inflate(inflater, container, attachToParent)

    /**
     * Sets the footer's start icon and its tint. A tap on it pops this screen off the navigation
     * stack, and the caption fills the app name into a format string.
     */
    private fun initToolBar(binding: FragmentChangePasswordBinding) {
        binding.footer.apply {
            ivStartIcon.setImageResource(R.drawable.ic_ixretro_tape)
            ImageViewCompat.setImageTintList(
                ivStartIcon,
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.icon_tint))
            )
            // The click collection runs in the fragment's lifecycleScope, so it stops when the
            // fragment is destroyed.
            ivStartIcon
                .throttledClicks(lifecycleScope) {
                    findNavController().navigateUp()
                }
            caption.text = getString(R.string.potential_difficulty, getString(R.string.app_name))
        }
    }

    /**
     * Configures the old-password box. It is called only when that box is visible, so in reset
     * mode the box keeps whatever setup it had by default.
     */
    private fun initOldPasswordView(binding: FragmentChangePasswordBinding) {
        binding.etOldPassword.apply {
            // The block's last expression, the receiver itself, is its result.
            updateOptions {
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                        1,
                        16,
                        6,
                        R.style.InputEditTextAppearance,
                        requireContext().getString(R.string.old_password_hint),
                        requireContext().getColorCompat(R.color.text_hint),
                        requireContext().getColorCompat(R.color.underline),
                        WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                    )
                )

                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                        R.drawable.ic_input_selector_password_box,
                        requireContext().getColorCompat(R.color.text_hint),
                        WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )

                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                        R.drawable.ic_input_selector_clear_text,
                        requireContext().getColorCompat(R.color.accent),
                        R.drawable.ic_input_selector_error,
                        null,
                        null,
                        null
                    )
                )

                setCheckBoxSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.CheckBoxSelector(
                        true,
                        R.drawable.ic_input_selector_password,
                        requireContext().getColorStateListCompat(R.color.icon_tint),
                        WidgetSingleLineTextInputBox.InputAction.TogglePasswordAction
                    )
                )

                // A single non-empty rule with blank texts, so success and failure differ only by
                // the icon tint (accent against inactive). For example, "a" passes and "" fails.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                        "Password",
                        false,
                        listOf(
                            VerifyRule(
                                validateStrategy = NonEmptyValidator(),
                                successParams = ValidatorParams.SuccessSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.accent,
                                    text = "",
                                    textTintColorResId = R.color.underline
                                ),
                                failParams = ValidatorParams.FailSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.inactive,
                                    text = "",
                                    textTintColorResId = R.color.text_hint
                                )
                            )
                        )
                    )
                )
                this
            }
        }
    }

    /**
     * Configures phoneInput, which, as initCompleteView shows, is the box whose text is sent as
     * the new password. Its watcher re-checks the confirmation box whenever its own text changes.
     */
    private fun initPasswordRulesView(binding: FragmentChangePasswordBinding) {
        binding.phoneInput.apply {
            updateOptions {
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                        1,
                        16,
                        5,
                        R.style.InputEditTextAppearance,
                        getString(R.string.new_password_hint),
                        requireContext().getColorCompat(R.color.text_hint),
                        requireContext().getColorCompat(R.color.underline),
                        WidgetSingleLineTextInputBox.TextWatcherAction.CustomAction {
                            // Typing here changes what the confirmation must match, so nameInput
                            // is refreshed to re-run its equality rule. The focus check limits
                            // this to edits made in this box. If a refresh re-runs the other box's
                            // watcher, that box lacks focus, so the two boxes do not keep
                            // refreshing each other.
                            if (binding.phoneInput.hasFocus()) {
                                binding.nameInput.refreshInputState()
                            }
                        }
                    )
                )

                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                        R.drawable.ic_input_selector_password_box,
                        requireContext().getColorCompat(R.color.text_hint),
                        WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )

                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                        R.drawable.ic_input_selector_clear_text,
                        requireContext().getColorCompat(R.color.accent),
                        R.drawable.ic_input_selector_error,
                        null,
                        null,
                        null
                    )
                )

                setCheckBoxSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.CheckBoxSelector(
                        true,
                        R.drawable.ic_input_selector_password,
                        requireContext().getColorStateListCompat(R.color.icon_tint),
                        WidgetSingleLineTextInputBox.InputAction.TogglePasswordAction
                    )
                )

                // Three regex rules are checked together on the new password. Each rule shows the
                // same text on success and on failure; only the colours change between
                // accent/underline and text_hint.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                        "password",
                        true,
                        listOf(
                            VerifyRule(
                                validateStrategy = RegexValidator(RegexFormat.AlnumEightToSixteenFormat),
                                successParams = ValidatorParams.SuccessSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.accent,
                                    text = getString(R.string.password_length_validation_rule),
                                    textTintColorResId = R.color.underline
                                ),
                                failParams = ValidatorParams.FailSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.text_hint,
                                    text = getString(R.string.password_length_validation_rule),
                                    textTintColorResId = R.color.text_hint
                                )
                            ),
                            VerifyRule(
                                validateStrategy = RegexValidator(RegexFormat.LetterPresenceFormat),
                                successParams = ValidatorParams.SuccessSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.accent,
                                    text = getString(R.string.account_english_validation_rule),
                                    textTintColorResId = R.color.underline
                                ),
                                failParams = ValidatorParams.FailSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.text_hint,
                                    text = getString(R.string.account_english_validation_rule),
                                    textTintColorResId = R.color.text_hint
                                )
                            ),
                            VerifyRule(
                                validateStrategy = RegexValidator(RegexFormat.DigitPresenceFormat),
                                successParams = ValidatorParams.SuccessSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.accent,
                                    text = getString(R.string.password_number_validation_rule),
                                    textTintColorResId = R.color.underline
                                ),
                                failParams = ValidatorParams.FailSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.text_hint,
                                    text = getString(R.string.password_number_validation_rule),
                                    textTintColorResId = R.color.text_hint
                                )
                            )
                        )
                    )
                )
                // Returns the configured receiver from the block, as the other setup methods do.
                this
            }
        }
    }

    /**
     * Configures nameInput as the confirmation box. Its one rule compares its text against
     * phoneInput's current text.
     */
    private fun initNewPasswordView(binding: FragmentChangePasswordBinding) {
        binding.nameInput.apply {
            updateOptions {
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                        1,
                        16,
                        5,
                        R.style.InputEditTextAppearance,
                        getString(R.string.confirm_password_hint),
                        requireContext().getColorCompat(R.color.text_hint),
                        requireContext().getColorCompat(R.color.underline),
                        WidgetSingleLineTextInputBox.TextWatcherAction.CustomAction {
                            // Mirrors the watcher on phoneInput. When the user edits the
                            // confirmation, the new-password box is refreshed so both boxes show
                            // up-to-date states.
                            if (binding.nameInput.hasFocus()) {
                                binding.phoneInput.refreshInputState()
                            }
                        }
                    )
                )

                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                        R.drawable.ic_input_selector_password_box,
                        requireContext().getColorCompat(R.color.text_hint),
                        WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )

                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                        R.drawable.ic_input_selector_clear_text,
                        requireContext().getColorCompat(R.color.accent),
                        R.drawable.ic_input_selector_error,
                        null,
                        null,
                        null
                    )
                )

                setCheckBoxSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.CheckBoxSelector(
                        true,
                        R.drawable.ic_input_selector_password,
                        requireContext().getColorStateListCompat(R.color.icon_tint),
                        WidgetSingleLineTextInputBox.InputAction.TogglePasswordAction
                    )
                )

                // Trace of the rule: new "abc12345" with confirm "abc12345" gives Success. Confirm
                // "abc1234" gives Fail. If both boxes are empty they are equal, but isNotEmpty
                // rejects this, so the result is Fail.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                        "password_confirm",
                        true,
                        listOf(
                            VerifyRule(
                                // The confirmation must equal the new password and not be empty
                                validateStrategy = FunctionValidator { char ->
                                    if (char == binding.phoneInput.inputString && char.isNotEmpty()) VerifyRule.VerifyResult.Success else VerifyRule.VerifyResult.Fail
                                },
                                successParams = ValidatorParams.SuccessSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.accent,
                                    text = getString(R.string.password_confirm_validation_rule),
                                    textTintColorResId = R.color.underline
                                ),
                                failParams = ValidatorParams.FailSetting(
                                    iconResId = R.drawable.ic_rule_check,
                                    iconTintColorResId = R.color.text_hint,
                                    text = getString(R.string.password_confirm_validation_rule),
                                    textTintColorResId = R.color.text_hint
                                )
                            )
                        )
                    )
                )
                this
            }
        }
    }

    /**
     * isResetAction is true in SessionAction mode. The link is hidden and gets no click handler
     * then, because only a signed-in user changing their password is offered this path.
     */
    private fun initForgotPasswordView(binding: FragmentChangePasswordBinding, isResetAction: Boolean) {
        binding.tvForgetPassword.isVisible = !isResetAction
        if (!isResetAction) {
            binding.tvForgetPassword.throttledClicks(lifecycleScope) {
                // The message is the app-named prompt plus a second line made from "+" and the
                // phone number, read from messageData's current value at click time. Confirming
                // goes to phone login; cancelling only closes the dialog.
                requireContext().showDialog(
                    action = {
                        setMessage(
                            String.format(
                                "%s\n%s",
                                getString(
                                    R.string.forget_password_message,
                                    getString(
                                        R.string.app_name
                                    )
                                ),
                                "+${viewModel.messageData.value?.phone}"
                            )
                        )
                        setPositiveButton(R.string.I_Understand) { dialog, _ ->
                            findNavController().navigate(R.id.Action_ChangePasswordFragment_to_LoginWithPhoneFragment)
                            dialog.dismiss()
                        }
                        setNegativeButton(R.string.cancel) { dialog, _ ->
                            dialog.dismiss()
                        }
                    }
                )
            }
        }
    }

    /**
     * Sends the raw text of the old-password box and of phoneInput. The confirmation text is not
     * sent; its match is enforced only through the validator state that feeds formValid.
     */
    private fun initCompleteView(binding: FragmentChangePasswordBinding) {
        binding.btnComplete.throttledClicks(lifecycleScope) {
            viewModel.onChangePasswordClicked(
                oldPassword = binding.etOldPassword.inputString,
                newPassword = binding.phoneInput.inputString
            )
        }
    }

    /**
     * Both observers use viewLifecycleOwner, so they detach when the view is destroyed while the
     * fragment may still exist.
     */
    private fun observeButtonState() {
        viewModel.apply {
            // The button's enabled state follows the view model's combined validity, which it
            // works out from the streams passed in setupFields.
            formValid.observe(viewLifecycleOwner) {
                binding.btnComplete.isEnabled = it
            }

            // Each emitted result opens a success dialog. Leaving it either by the button or by
            // any other dismissal ends in the same navigation.
            result.observe(viewLifecycleOwner) {
                requireContext().showDialog(
                    action = {
                        var handled = false
                        setMessage(R.string.you_have_successfully_changed_your_password)
                        setPositiveButton(R.string.I_Understand) { dialog, _ ->
                            handled = true
                            dialog.dismiss()
                            // The positive branch sets handled before dismissing, because dismiss
                            // fires the dismiss listener below. Without the flag the navigation
                            // would run twice.
                            when (this@apply.getAction()) {
                                Action.NoneAction -> findNavController().navigateUp()
                                is Action.SessionAction -> {
                                    EntranceActivity.startEntranceActivity(
                                        requireActivity(),
                                        EntranceActivity.StartPage.LOGIN,
                                        false
                                    )
                                    // After the entrance activity starts on the login page,
                                    // finishAffinity closes this activity and those beneath it in
                                    // the task, so Back cannot return to the screens used in this
                                    // mode.
                                    requireActivity().finishAffinity()
                                }
                            }
                        }
                        setOnDismissListener {
                            // Covers dismissals not made by the button, such as Back or a tap
                            // outside. It performs the same navigation so the user never stays on
                            // this screen after success.
                            if (handled)return@setOnDismissListener
                            when (this@apply.getAction()) {
                                Action.NoneAction -> findNavController().navigateUp()
                                is Action.SessionAction -> {
                                    EntranceActivity.startEntranceActivity(
                                        requireActivity(),
                                        EntranceActivity.StartPage.LOGIN,
                                        false
                                    )
                                    requireActivity().finishAffinity()
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * isResetAction decides whether the old-password box is shown and configured. The new-password
     * and confirmation boxes are configured in both modes.
     */
    private fun setupFields(binding: FragmentChangePasswordBinding, isResetAction: Boolean) {
        val showOldPassword = !isResetAction
        binding.etOldPassword.isVisible = showOldPassword
        // The old-password box is set up only when it is visible.
        if (showOldPassword)
            initOldPasswordView(binding)

        initPasswordRulesView(binding)
        initNewPasswordView(binding)
        viewModel.apply {
            // The action goes in along with all three boxes' result streams, including the
            // old-password one even in reset mode, where that box is hidden and was not configured
            // here.
            observeValidation(
                getAction(),
                oldPasswordValidatorResult = binding.etOldPassword.ldValidatorResult,
                newPasswordValidatorResult = binding.phoneInput.ldValidatorResult,
                confirmPasswordValidatorResult = binding.nameInput.ldValidatorResult
            )
        }
    }

    /**
     * Shows the username from messageData in tvIdValue. The same LiveData supplies the phone
     * number that the forgot-password dialog reads.
     */
    private fun observeAccountId() {
        viewModel.messageData.observe(viewLifecycleOwner) {
            binding.tvIdValue.text = it.username
        }
    }

    /**
     * Order matters here. The toolbar and fields are set up before the observers are attached, and
     * the mode flag is computed once and shared by setupFields and initForgotPasswordView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            initToolBar(this)
            // True only for SessionAction. If no action was stored, getAction falls back to
            // NoneAction, so this is false and the full change-password form is shown.
            val isNewPassword = viewModel.getAction() is Action.SessionAction
            setupFields(this, isNewPassword)
            initCompleteView(this)
            initForgotPasswordView(this, isNewPassword)
        }
        // formValid and result are observed only after setupFields has passed the validator
        // streams to the view model.
        observeButtonState()
        observeAccountId()
    }
}
