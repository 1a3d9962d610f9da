/*
 * Lets the user edit their nickname on a single screen. onViewCreated configures the input box
 * with one regex rule and wires the back and finish buttons, then subscribes to the view model and
 * to the box's validation results. The current user's nickname is written into the box, each
 * validation result updates the character counter and enables or disables the finish button, and a
 * true "modified" event closes the screen. initView runs before observeViewModel, so the box is
 * fully configured before any observer writes text into it.
 */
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
import app.ixretro.presentation.ui.main.personal.profile.hilt.Hilt_ProfileModifyNicknameFragment
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.widget.validator.WidgetValidatorView
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class ProfileModifyNicknameFragment :
    Hilt_ProfileModifyNicknameFragment<FragmentPersonalProfileModifyNicknameBinding>() {
    fun initView() {
        with(binding) {
            ivBack
                .throttledClicks(viewLifecycleOwner.lifecycleScope) {
                    findNavController().navigateUp()
                }
            // The configuration block must end by returning the options object it received, which
            // is why it closes with a bare this.
            inputBox.updateOptions {
                setInputEditTextParams(
                    WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                        1,
                        12,
                        6,
                        R.style.NicknameInputHint,
                        getString(R.string.nickname_input_hint),
                        requireContext().getColorCompat(R.color.text_hint),
                        requireContext().getColorCompat(R.color.text_primary),
                        WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                    )
                )
                // The clear icon uses the same hint color as the placeholder text and is bound to
                // ClearTextAction.
                setIconLeftOfSelectorParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                        R.drawable.ic_input_clear,
                        requireContext().getColorCompat(R.color.text_hint),
                        WidgetSingleLineTextInputBox.InputAction.ClearTextAction
                    )
                )
                // The failure icon is given a null tint, while the success icon gets the
                // validate_success color.
                setIconOfValidationResultParams(
                    WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                        R.drawable.ic_validate_success,
                        requireContext().getColorCompat(R.color.validate_success),
                        R.drawable.ic_validate_failed,
                        null
                    )
                )
                // Passing null means no title group parameters are supplied to the box.
                setTitleGroupParams(null)
                // The validator is keyed "nickname" and holds a single rule checking the text
                // against ChineseAlnumFormat. The success and fail settings share the icon and
                // rule text and differ only in their colors.
                setValidatorViewParams(
                    WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                        "nickname",
                        true,
                        listOf(
                                WidgetValidatorView.VerifyRule(
                                    RegexValidator(RegexFormat.ChineseAlnumFormat),
                                    WidgetValidatorView.ValidatorParams.SuccessSetting(
                                        true,
                                        R.drawable.ic_validate_rule,
                                        R.color.validate_success,
                                        getString(R.string.nickname_validate_rule),
                                        R.color.text_primary
                                    ),
                                    WidgetValidatorView.ValidatorParams.FailSetting(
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
            btnNicknameFinish
                .throttledClicks(viewLifecycleOwner.lifecycleScope) {
                    // The text is read at click time. The button is only enabled while the latest
                    // validation result was true, so this normally submits text that passed the
                    // rule.
                    viewModel.modifyNickname(inputBox.inputString)
                }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentPersonalProfileModifyNicknameBinding.inflate(inflater, container, attachToParent)

    private val viewModel by viewModels<ProfileModifyNicknameViewModel>()

    private fun observeViewModel() {
        // Every emission replaces whatever is in the box and moves the cursor to the end. For
        // example, the nickname "Ann" puts the selection at position 3. The box then takes focus.
        viewModel.user
            .observe(viewLifecycleOwner) {
                binding.inputBox.run {
                    inputString = it.nickname
                    setSelectionToPosition(it.nickname.length)
                    requestFocus()
                }
            }
        viewModel
            .modified
            .observe(viewLifecycleOwner, EventObserver {
                // Only a true payload navigates back. A false result leaves the user on the screen
                // with their text intact.
                if (it) {
                    findNavController().navigateUp()
                }
            })
        // This observer drives both the counter and the finish button from the same validation
        // result, so the two always change together.
        binding.inputBox.ldValidatorResult
            .observe(viewLifecycleOwner) {
                updateCurrentCount(it.validatorString.length)
                binding.btnNicknameFinish.isEnabled = it.validatorResult
            }
    }

    private fun updateCurrentCount(count: Int) {
        // The current count and the literal 12 are both formatted as strings into the resource
        // template. For example, five characters fill it with "5" and "12".
        binding.tvCurrentCount.text =
            String.format(
                getString(R.string.input_current_text_count),
                count.toString(),
                12.toString()
            )
    }
}
