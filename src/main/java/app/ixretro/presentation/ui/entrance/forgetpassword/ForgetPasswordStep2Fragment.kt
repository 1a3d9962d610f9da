package app.ixretro.presentation.ui.entrance.forgetpassword

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.onClickCheckNetworkStatus
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentForgetPasswordStep2Binding
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordStep2FragmentBase
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import app.widget.validator.WidgetValidatorView.VerifyRule

/**
 * Second step of the password reset: the new password twice, then back to the log-in page.
 * Shares ForgetPasswordViewModel with step 1, which holds the recovery token.
 */
class ForgetPasswordStep2Fragment : ForgetPasswordStep2FragmentBase<FragmentForgetPasswordStep2Binding>() {

    private val viewModelDelegate = viewModels<ForgetPasswordViewModel>({
        requireParentFragment()
    })

    private val viewModel get() = viewModelDelegate.value

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentForgetPasswordStep2Binding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            btnBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigateUp()
            }
            btnNext.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                // The confirmation must repeat the new password.
                if (firstInput.ldValidatorResult.value?.validatorString != secondInput.ldValidatorResult.value?.validatorString) {
                    Toast.makeText(requireContext(), R.string.password_confirm_mismatch, Toast.LENGTH_SHORT).show()
                    return@throttledClicks
                }
                onClickCheckNetworkStatus(R.id.networkErrorDialog) {
                    viewModel.resetPassword()
                }
            }
            firstInput.updateOptions { passwordRules("NewPassword", R.string.new_password_hint); this }
            secondInput.updateOptions { passwordRules("ConfirmPassword", R.string.confirm_password_hint); this }
            firstInput.ldValidatorResult.observe(viewLifecycleOwner) { viewModel.setPasswordInput(it) }
            secondInput.ldValidatorResult.observe(viewLifecycleOwner) { viewModel.setConfirmPasswordInput(it) }
        }
        viewModel.passwordStepEnabled.observe(viewLifecycleOwner) { binding.btnNext.isEnabled = it }
        viewModel.resetPasswordSuccess.observe(viewLifecycleOwner, EventObserver {
            Toast.makeText(requireContext(), R.string.you_have_successfully_changed_your_password, Toast.LENGTH_SHORT).show()
            if (!findNavController().popBackStack(R.id.sign_in_fragment, false)) {
                findNavController().navigate(R.id.sign_in_fragment)
            }
        })
    }

    private fun WidgetSingleLineTextInputBox.SingleLineTextInputBoxLayoutOptions.Builder.passwordRules(name: String, hint: Int) =
        setInputEditTextParams(
            WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                16,
                EditorInfo.IME_ACTION_NEXT,
                R.style.InputText,
                getString(hint),
                requireContext().getColorCompat(R.color.text_hint),
                requireContext().getColorCompat(R.color.text_primary),
                WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
            )
        ).setValidatorViewParams(
            WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                name,
                false,
                listOf(VerifyRule(RegexValidator(RegexFormat.AlnumEightToSixteenFormat), null, null))
            )
        )
}
