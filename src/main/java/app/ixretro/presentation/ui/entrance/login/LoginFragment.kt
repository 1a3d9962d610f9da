package app.ixretro.presentation.ui.entrance.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.onClickCheckNetworkStatus
import app.alerts.consumers.showDialog
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentLoginBinding
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment
import app.ixretro.presentation.ui.entrance.login.di.LoginBaseFragment
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.login.country.model.CountryPhoneNumber
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import app.widget.validator.WidgetValidatorView.VerifyRule

/**
 * Log in with country, phone and password; the account is remembered when the box is checked.
 * A successful login opens MainActivity with the login outcome and closes the entrance.
 */
class LoginFragment : LoginBaseFragment<FragmentLoginBinding>() {

    private val viewModel: LoginViewModel by viewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentLoginBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
        observeViewModel(binding)
        parentFragmentManager.setFragmentResultListener(
            ChooseCountryCallingCodeFragment.requestKey,
            viewLifecycleOwner
        ) { key, bundle ->
            viewModel.applyCountryPhoneNumber(ChooseCountryCallingCodeFragment.getCountryPhoneNumber(key, bundle))
            binding.firstInput.clearInput()
        }
        // Looked up once; coming back from the country picker keeps the chosen one.
        if (viewModel.countryPhoneNumber.value == null) viewModel.fetchUserCountryCode()
    }

    private fun initView(binding: FragmentLoginBinding) = with(binding) {
        btnBack.throttledClicks(viewLifecycleOwner.lifecycleScope) { findNavController().navigateUp() }
        clCountryLayout.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.fragment_choose_country_calling_code)
        }
        tvForgetPassword.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.LoginNavFragment)
        }
        btnLogin.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            onClickCheckNetworkStatus(R.id.networkErrorDialog) {
                viewModel.login(cbRemember.isChecked)
            }
        }
        cbRemember.setOnCheckedChangeListener { _, isChecked -> viewModel.onRememberChecked(isChecked) }
        firstInput.updateOptions {
            setInputEditTextParams(
                WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                    InputType.TYPE_CLASS_NUMBER,
                    18,
                    EditorInfo.IME_ACTION_NEXT,
                    R.style.TextInputStyle,
                    getString(R.string.hint_input_phone),
                    requireContext().getColorCompat(R.color.gray),
                    requireContext().getColorCompat(R.color.text_input),
                    WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                )
            )
            setValidatorViewParams(
                WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                    "Phone",
                    false,
                    listOf(VerifyRule(viewModel.createPhoneNumberValidator(), null, null))
                )
            )
            this
        }
        secondInput.updateOptions {
            setInputEditTextParams(
                WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    16,
                    EditorInfo.IME_ACTION_DONE,
                    R.style.TextInputStyle,
                    getString(R.string.password_placeholder),
                    requireContext().getColorCompat(R.color.gray),
                    requireContext().getColorCompat(R.color.text_input),
                    WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                )
            )
        }
        firstInput.ldValidatorResult.observe(viewLifecycleOwner) { viewModel.onPhoneChanged(it) }
        secondInput.ldValidatorResult.observe(viewLifecycleOwner) { viewModel.onPasswordChanged(it) }
    }

    private fun observeViewModel(binding: FragmentLoginBinding) = with(viewModel) {
        countryPhoneNumber.observe(viewLifecycleOwner) {
            binding.tvCountryName.text = it.countryName
            binding.firstInput.setTitleText("+${it.countryCallingCode}")
        }
        formState.observe(viewLifecycleOwner) {
            binding.cbRemember.isChecked = it.rememberAccount
            if (it.userPhoneNumber.isNotEmpty()) binding.firstInput.inputString = it.userPhoneNumber
        }
        loginEnabled.observe(viewLifecycleOwner) { binding.btnLogin.isEnabled = it }
        loginResult.observe(viewLifecycleOwner, EventObserver { (outcome, failure) ->
            if (outcome != null) {
                startActivity(MainActivity.createIntent(requireContext(), outcome))
                requireActivity().finish()
            } else if (failure != null) {
                requireContext().showDialog {
                    setMessage(failure.errorMessage)
                    setPositiveButton(R.string.confirm, null)
                }
            }
        })
    }

    companion object {
        private const val ARG_COUNTRY_PHONE_NUMBER = "arg.country.phone.number"

        /** The country passed in the arguments (kept in the view model's saved state), if any. */
        fun countryPhoneNumberOf(viewModel: LoginViewModel): CountryPhoneNumber? =
            viewModel.savedStateHandle.get<CountryPhoneNumber>(ARG_COUNTRY_PHONE_NUMBER)
    }
}
