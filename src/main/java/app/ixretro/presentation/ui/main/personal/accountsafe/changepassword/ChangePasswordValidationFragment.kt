/*
 * Runs the verification-code step of a password change. The user types a code into the input
 * widget, which checks it against a RegexFormat.DigitSixFormat rule. The send button then passes
 * the code to ChangePasswordValidationViewModel. onViewCreated first sets up the header, input
 * box, send button and resend link, and then observes the view model. verifyEnabled toggles the
 * send button and status fills in the phone label. A recoveryResult event carries the access token
 * and token type on to ChangePasswordFragment. Confirmation dialogs let the user leave the flow or
 * request a new code.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentChangePasswordValidationBinding
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.showDialog
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.blacklist.dialog.action.ChangePasswordValidationFragmentBase
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class ChangePasswordValidationFragment:
    ChangePasswordValidationFragmentBase<FragmentChangePasswordValidationBinding>() {

    private val viewModel by viewModels<ChangePasswordValidationViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        initTitleView(binding = binding)
        initInputBox(binding = binding)
        initSendView(binding = binding)
        initRequestVerificationView(binding = binding)
        observeVerificationPhone()
        observeViewState()
    }

    private fun observeViewState() {
        with(viewModel) {
            // The observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed even while the fragment stays on the back stack.
            verifyEnabled.observe(viewLifecycleOwner) {
                binding.btnSend.isEnabled = it
            }

            // The recovery token pair is packed into a SessionAction bundle for the changePassword
            // destination. launchSingleTop stops a repeated navigation from stacking a second copy
            // of that destination.
            recoveryResult.observe(viewLifecycleOwner, EventObserver { recovery ->
                findNavController().navigate(
                        R.id.changePassword,
                        ChangePasswordFragment.toBundle(
                            ChangePasswordFragment.Action.SessionAction(
                                accessToken = recovery.accessToken,
                                tokenType = recovery.tokenType
                            )
                        ),
                        navOptions { launchSingleTop = true }
                )
            })
        }
    }

    /**
     * Sets up the header row held in binding.footer: a tinted start icon that acts as an exit
     * action, and the title caption.
     */
    private fun initTitleView(binding: FragmentChangePasswordValidationBinding) {
        with(binding.footer) {
            ivStartIcon.apply{
                setImageResource(R.drawable.startIcon)
                // The tint is set through ImageViewCompat so it also applies on API levels where
                // ImageView has no native tint list support.
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.iconTint
                        )
                    )
                )
                // A tap opens a confirmation dialog rather than leaving at once. Only the positive
                // button leaves the screen, and the negative button just closes the dialog.
                throttledClicks(viewLifecycleOwner.lifecycleScope) { requireContext().showDialog {
                    setMessage(R.string.cannotVerifyMessage)
                    setPositiveButton(R.string.positiveLabel) { dialog, _ ->
                        dialog.dismiss()
                        // The dialog is dismissed first, and then navigateUp returns to the
                        // previous destination.
                        findNavController().navigateUp()
                    }
                    setNegativeButton(R.string.negativeLabel, DismissOnClickListener)
                } }
            }
            caption.apply { setText(R.string.titleText) }
        }
    }

    /**
     * Builds the input widget's style, icon and validator settings in one updateOptions call.
     */
    private fun initInputBox(binding: FragmentChangePasswordValidationBinding) {
        binding.input.updateOptions {
            setInputEditTextParams(WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                2,
                6,
                6,
                R.style.textStyleId,
                requireContext().getString(R.string.inputHintText),
                requireContext().getColorCompat(R.color.hintColor),
                requireContext().getColorCompat(R.color.inputTextColor),
                WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
            ))
            setIconLeftOfSelectorParams(
                WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                    R.drawable.iconLeftOfSelector,
                    requireContext().getColorCompat(R.color.hintColor),
                    WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                ))
            setIconOfValidationResultParams(
                WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                    R.drawable.validResIcon,
                    requireContext().getColorCompat(R.color.validTintColor),
                    R.drawable.invalidResIcon,
                    null,
                    null,
                    null
                ))
            // The validator has exactly one rule, a RegexValidator on DigitSixFormat. The widget
            // reports each check through ldValidatorResult.
            setValidatorViewParams(WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                "SmsCertCode",
                false,
                listOf(RegexValidator(RegexFormat.DigitSixFormat).let {
                    VerifyRule(it, null, null)
                })
            ))
            // The updateOptions lambda returns the options object it was given, so the chained
            // setters end with this.
            this
        }
        // Passes the widget's validation LiveData to the view model so its verification state can
        // follow each check.
        viewModel.observeVerifyCodeValidator(binding.input.ldValidatorResult)
    }

    private fun initSendView(binding: FragmentChangePasswordValidationBinding) {
        binding.btnSend.apply {
            // The input text is read at tap time, not cached. Whether the button can be tapped at
            // all is driven by verifyEnabled in observeViewState.
            throttledClicks(lifecycleScope) {
                viewModel.onVerifyClicked(binding.input.inputString)
            }
        }
    }

    /**
     * Requests a new code only when the dialog's positive button is chosen, and the dialog is
     * closed after the request is made.
     */
    private fun initRequestVerificationView(binding: FragmentChangePasswordValidationBinding) {
        binding.tvCanNotReceiveValidation.apply {
            throttledClicks(lifecycleScope) { requireContext().showDialog {
                setMessage(R.string.cannotReceiveCodeMessage)
                setPositiveButton(R.string.positiveLabel) { dialog, _ ->
                    viewModel.requestVerificationCode()
                    dialog.dismiss()
                }
                setNegativeButton(R.string.negativeLabel, DismissOnClickListener)
            } }
        }
    }

    /**
     * Supplies the generated binding's inflate call for the base class's createBinding hook.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentChangePasswordValidationBinding {
        return FragmentChangePasswordValidationBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Shows status's phone with a leading plus sign: a phone value of 15551234 displays as
     * +15551234.
     */
    private fun observeVerificationPhone() {
        viewModel.status.observe(viewLifecycleOwner) { user ->
            binding.tvPhoneValue.text = "+${user.phone}"
        }
    }

}
