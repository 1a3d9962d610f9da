/*
 * Runs the first step of phone registration: the user picks a country calling code, types a phone
 * number, accepts the terms and submits the number for a registration check. User actions go into
 * RegisterStep1ViewModel, and the fragment observes its LiveData to update the country label, the
 * prefix, the input text and the state of the next button. The check result is stored in
 * RegisterShareViewModel, which is scoped to the parent fragment, so the next screen and a
 * recreated copy of this screen can read it. That result also decides whether to navigate to step
 * 2 or step 1_1.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentRegisterStep1Binding
import app.ixretro.di.register.avatar.RegisterStep1BaseFragment
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.getColorStateListCompat
import app.alerts.consumers.onClickCheckNetworkStatus
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class RegisterStep1Fragment : RegisterStep1BaseFragment<FragmentRegisterStep1Binding>() {
    private val stepViewModel: RegisterStep1ViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so any other fragment that uses the same parent as owner gets
     * this same instance.
     */
    private val shareViewModel: RegisterShareViewModel by viewModels(ownerProducer = { requireParentFragment() })


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentRegisterStep1Binding = FragmentRegisterStep1Binding.inflate(inflater, container, attachToParent)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model outlives this view, so after returning from the country picker the chosen
        // country is already set and the lookup is skipped.
        if (stepViewModel.countryPhoneNumber.value == null) {
            stepViewModel.fetchUserCountryCode()
        }
        registerCountryResultListener()
        observeViewModel()
        initViews()
    }

    private fun initViews() {
        binding.apply {
            initToolBar()
            initChooseCountry()
            initInputBox()
            initAgreeCheckbox()
            initReadAgree()
            initBtnStep2()
        }
    }

    private fun registerCountryResultListener() {
        // The result is delivered only while this view's lifecycle is active and is removed with
        // the view, so a result is never written into a destroyed binding.
        parentFragmentManager.setFragmentResultListener(
            ChooseCountryCallingCodeFragment.requestKey,
            viewLifecycleOwner
        ) { requestKey, bundle ->
            val result = ChooseCountryCallingCodeFragment.getCountryPhoneNumber(requestKey, bundle)
            stepViewModel.setCountryPhoneNumber(result)
            // The typed digits belonged to the previous calling code, so the box is emptied after
            // a new country is chosen.
            binding.inputBox.clearInput()
        }
    }

    private fun observeViewModel() {
        stepViewModel.apply {
            phoneNumberLive.observe(viewLifecycleOwner) { cachePhone ->
                //优先回填共享检查结果中的手机号，否则使用缓存的手机号
                val emailString = shareViewModel.checkResult?.phoneNumber ?: ""
                if (emailString.isNotEmpty()) {
                    binding.inputBox.inputString = emailString
                    shareViewModel.reset()
                } else if (emailString.isEmpty()) {
                    // An empty cache leaves whatever is already in the box untouched.
                    if (cachePhone.isNotEmpty()) {
                        binding.inputBox.inputString = cachePhone
                    }
                }
            }
            countryPhoneNumber.observe(viewLifecycleOwner) {
                binding.apply {
                    tvCountryName.text = it.countryName
                    // A calling code of 86 is shown as the prefix "+86".
                    inputBox.setTitleText("+${it.countryCallingCode}")
                }
            }
            canGoNext.observe(viewLifecycleOwner) {
                binding.btnToStep2.isEnabled = it
            }
            registerShareResultLive.observe(viewLifecycleOwner, EventObserver {
                //跳转至下一步
                shareViewModel.checkResult = it
                // The number is cleared on both paths, so only the shared result carries it
                // forward.
                if (it.phoneVerifyStatus == IsPhoneCanRegisterUseCase.PhoneCheckStatus.AvailableStatus) {
                    //是可用的
                    stepViewModel.clearPhoneNumber()
                    findNavController().navigate(R.id.action_fragment_register_step_1_to_fragment_register_step_2)
                } else {
                    //不可用
                    stepViewModel.clearPhoneNumber()
                    findNavController().navigate(R.id.action_fragment_register_step_1_to_fragment_register_step_1_1)
                }
            })

            // Passes each validation result from the input box into the view model, which owns the
            // phone input state.
            binding.inputBox.ldValidatorResult
                .observe(viewLifecycleOwner) { stepViewModel.setPhoneInputState(it) }
        }
    }

    //返回
    private fun FragmentRegisterStep1Binding.initToolBar() {
        // The back icon and the back label both pop the navigation back stack.
        layoutToolBar.ivBack.throttledClicks(
            viewLifecycleOwner.lifecycleScope
        ) { findNavController().popBackStack() }

        layoutToolBar.tvBackName.throttledClicks(
            viewLifecycleOwner.lifecycleScope
        ) { findNavController().popBackStack() }
    }

    //国家区号选择
    private fun FragmentRegisterStep1Binding.initChooseCountry() {
        clCountryLayout.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // Saves the typed number before leaving, because the view is destroyed during
            // navigation and the cache is what can be shown again through phoneNumberLive.
            stepViewModel.setPhoneNumber(inputBox.inputString)
            findNavController().navigate(R.id.fragment_choose_country_calling_code)
        }
    }

    private fun FragmentRegisterStep1Binding.initInputBox() {
        // Sets up a digits-only box limited to 18 characters that validates as the user types, has
        // a clear icon and shows pass or fail icons. The validator view itself stays hidden, and
        // its single rule uses the view model's phoneNumberValidator.
        inputBox.updateOptions {
            // 输入框
            setInputEditTextParams(
                WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    maxLength = 18,
                    imeOptions = EditorInfo.IME_ACTION_DONE,
                    textStyleId = R.style.TextInputStyle,
                    inputHintText = requireContext().getString(R.string.hint_input_phone),
                    inputHintTextColor = requireContext().getColorCompat(R.color.gray),
                    inputTextColor = requireContext().getColorCompat(R.color.text_input),
                    textWatcherAction = WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction,
                )
            )
            // 左侧图标
            setIconLeftOfSelectorParams(
                WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                    iconLeftOfSelectorResId = R.drawable.ic_input_clear,
                    iconLeftOfSelectorTintColor = requireContext().getColorCompat(R.color.gray),
                    iconLeftOfSelectorClickAction = WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                )
            )
            // 验证结果图标
            setIconOfValidationResultParams(
                WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                    iconValidResId = R.drawable.ic_validate_passed,
                    iconValidTintColor = requireContext().getColorCompat(R.color.validate_passed),
                    iconInvalidResId = R.drawable.ic_validate_failed,
                    null,
                    null,
                    null
                )
            )
            // 校验输入
            setValidatorViewParams(
                WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                    tagName = "Phone",
                    isDisplayWidgetValidatorView = false,
                    verifyRules = listOf(
                        VerifyRule(stepViewModel.phoneNumberValidator, null, null)
                    )
                )
            )
            // The options block returns its receiver, with all the params above applied.
            this
        }
    }

    //判断是否选中了协议
    private fun FragmentRegisterStep1Binding.initAgreeCheckbox() {
        // Agreeing to the terms is sent to the view model on every change, and the tint follows
        // the checked state.
        cbAgree.setOnCheckedChangeListener { _, isChecked ->
            stepViewModel.setAgreeToTerms(isChecked)
            //根据选中状态切换勾选框颜色
            if (isChecked) {
                cbAgree.buttonTintList =
                    requireContext().getColorStateListCompat(R.color.primary)
            } else {
                cbAgree.buttonTintList =
                    requireContext().getColorStateListCompat(R.color.gray)
            }
        }
    }

    //查看服务条款
    private fun FragmentRegisterStep1Binding.initReadAgree() {
        tvReadAgree.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            val urlTitle =
                getString(R.string.terms_of_service)
            val url =
                getString(R.string.terms_of_service_url)
            // Opens the web view dialog with the title and URL of the terms of service, both taken
            // from string resources.
            findNavController().navigate(
                R.id.fragment_dialog_web_view,
                WebViewFragment.createArguments(
                    urlTitle,
                    url,
                )
            )
        }
    }

    //确认按钮
    private fun FragmentRegisterStep1Binding.initBtnStep2() {
        btnToStep2.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // Wraps the check in onClickCheckNetworkStatus with this destination's id. The check
            // uses the box's current text, and its outcome comes back through
            // registerShareResultLive, which performs the navigation.
            onClickCheckNetworkStatus(R.id.fragment_register_step_1) {
                stepViewModel.validatePhoneNumberIsRegister(inputBox.inputString)
            }
        }
    }
}
