/*
 * Screen for renaming a group chat. It reads the current name from the view model's saved state
 * and shows it in a single-line input box with two validation rules, a clear icon, result icons
 * and a character counter. Each validation result updates the counter and turns the finish button
 * on or off. A finish click sends the trimmed text to GroupNameSettingViewModel, and that view
 * model's result event closes the screen with a back press. The keys written by createBundle are
 * the same keys the view model reads through the companion extensions.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ixretro.di.group.profile.CharSequenceToRoleItem
import app.ixretro.di.group.profile.GroupNameSettingFragmentBase
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentGroupNameSettingBinding
import com.google.android.material.color.MaterialColors
import app.alerts.consumers.FunctionValidator
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.InputAction.ClearTextAction
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector as IconLeftOfSelectorParams
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult as IconOfValidationResultParams
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.InputEditText as InputEditTextParams
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.TitleGroup as TitleGroupParams
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.ValidatorView as ValidatorViewParams
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextWatcherAction
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class GroupNameSettingFragment :
    GroupNameSettingFragmentBase<FragmentGroupNameSettingBinding>() {

    companion object {

        /**
         * Builds the argument bundle for this screen. Its two keys must match the ones read by
         * getGroupId and getGroupName below.
         */
        fun createBundle(groupId: String, groupName: String) = bundleOf(
            "arg.group.id" to groupId,
            "arg.group.name" to groupName
        )

        /**
         * Extension on the view model, so it is called from inside with(GroupNameSettingFragment).
         * The !! throws if the id key is absent, so the screen must be opened with createBundle's
         * arguments.
         */
        fun GroupNameSettingViewModel.getGroupId(): String =
            savedStateHandle.get<String>("arg.group.id")!!

        /**
         * Has the same precondition as getGroupId: a missing name key throws rather than returning
         * an empty string.
         */
        fun GroupNameSettingViewModel.getGroupName(): String =
            savedStateHandle.get<String>("arg.group.name")!!
    }

    /**
     * The view model is scoped to this fragment, so it is recreated when the fragment is.
     */
    private val viewModel: GroupNameSettingViewModel by viewModels()
    private val viewBinding get() = binding

    /**
     * initView runs before observeEvents, so the input box is configured and prefilled before the
     * validator observer is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeEvents()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupNameSettingBinding =
        FragmentGroupNameSettingBinding.inflate(inflater, container, attachToParent)

    private fun initView() {
        with(viewBinding) {
            // Clicks are collected in the view lifecycle scope, so collection stops when the view
            // is destroyed.
            ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                requireActivity().onBackPressed()
            }

            textInputBox.updateOptions {
                // The 20 here is the same limit that showTextCount prints as the maximum, so
                // change both together.
                setInputEditTextParams(
                    inputEditTextParams = InputEditTextParams(
                        1,
                        20,
                        6,
                        R.style.InputText,
                        getString(R.string.group_new_name),
                        MaterialColors.getColor(requireContext(), R.attr.text_main, null),
                        MaterialColors.getColor(requireContext(), R.attr.gray_400, null),
                        TextWatcherAction.ValidateTextAction
                    )
                )
                // Clicking the pencil icon left of the field clears the text through
                // ClearTextAction.
                setIconLeftOfSelectorParams(
                    iconLeftOfSelectorParams = IconLeftOfSelectorParams(
                        iconLeftOfSelectorResId = R.drawable.ic_pencil_filled,
                        iconLeftOfSelectorTintColor = MaterialColors.getColor(requireContext(), R.attr.text_main, null),
                        iconLeftOfSelectorClickAction = ClearTextAction
                    )
                )
                // Sets the tick and cross drawables shown for the validation result. Only the tick
                // gets a tint colour here.
                setIconOfValidationResultParams(
                    iconRightOfSelectorParams = IconOfValidationResultParams(
                        R.drawable.ic_tick_circle_filled,
                        MaterialColors.getColor(requireContext(), R.attr.button_action, null),
                        R.drawable.ic_x_circle_filled,
                        null,
                        null,
                        null
                    )
                )
                setTitleGroupParams(
                    titleGroupParams = TitleGroupParams(false, false, null, null, null, null, 0, null, null, null)
                )
                // Two rules apply under the tag group_name: a regex format check and a function
                // check built from CharSequenceToRoleItem. The validator view itself is hidden,
                // and this fragment reacts to validation only through ldValidatorResult in
                // observeEvents.
                setValidatorViewParams(
                    validatorViewParams = ValidatorViewParams(
                        tagName = "group_name",
                        isDisplayWidgetValidatorView = false,
                        verifyRules = listOf(
                            VerifyRule(
                                RegexValidator(format = RegexFormat.PrintableTwentyFormat),
                                null,
                                null
                            ),
                            VerifyRule(
                                FunctionValidator(validate = CharSequenceToRoleItem),
                                null,
                                null
                            )
                        )
                    )
                )
                // The options block hands the builder back to the input box
                this
            }

            // Prefills the current name and puts the cursor after its last character. For example,
            // "Team" has length 4, so the cursor goes to index 4.
            with(textInputBox) {
                val groupName = viewModel.getGroupName()
                inputString = groupName
                setSelectionToPosition(index = groupName.length)
                requestFocus()
            }

            btnFinish.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                // Only leading and trailing spaces are trimmed. Validation saw the untrimmed text,
                // so the name sent can be shorter than the count shown.
                viewModel.modifyGroupName(newGroupName = textInputBox.inputString.trim())
            }
        }
    }

    private fun observeEvents() {
        with(viewModel) {
            // A successful update closes the screen with the same back action the back icon uses.
            result.observe(viewLifecycleOwner, EventObserver {
                requireActivity().onBackPressed()
            })
        }

        // On each validation result, the counter shows the validated string's length and the
        // finish button is enabled only when validatorResult is true.
        viewBinding.textInputBox.ldValidatorResult.observe(viewLifecycleOwner) {
            showTextCount(it.validatorString.length)

            val button = viewBinding.btnFinish
            button.isEnabled = it.validatorResult
        }
    }

    private fun showTextCount(count: Int) {
        with(viewBinding) {
            // Fills the resource's format with the count and the fixed limit as strings. A count
            // of 7 gives the arguments "7" and "20".
            val text = String.format(
                getString(R.string.input_current_text_count),
                count.toString(),
                20.toString()
            )
            tvCurrentCount.text = text
        }
    }
}
