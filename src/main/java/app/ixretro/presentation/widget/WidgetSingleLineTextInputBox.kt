/*
 * Builds a single-line text input box as a ConstraintLayout that inflates its own binding, reads
 * its XML attributes into a SingleLineTextInputBoxLayoutOptions made of StyleParams sections, and
 * renders each section onto the matching child view. After construction, callers change the look
 * and behaviour through updateOptions, which merges a builder lambda into the current options and
 * re-renders every section. Text watchers installed through a TextWatcherAction, focus changes and
 * refreshInputState all call validateInput. validateInput runs every WidgetValidatorView child,
 * stores their results in verifyResults, updates the validation icon and emits a
 * TextValidatorResult through ldValidatorResult. Focus decides which side views show: the enabled
 * check box, the left icon and the validator list follow focus gain, while the validation icon
 * shows only without focus.
 */
package app.ixretro.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.WidgetSuperTextInputBoxBinding
import app.alerts.consumers.asLiveData
import app.alerts.consumers.throttledClicks as onClick
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.BackgroundIcon
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.CheckBoxSelector
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.Divider
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.InputEditText
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.TitleGroup
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.StyleParams.ValidatorView
import app.widget.validator.WidgetValidatorView
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.fileserver.DisplayHelper

class WidgetSingleLineTextInputBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent attaches the layout's views directly under this
     * ConstraintLayout; every other member reaches the child views through this binding.
     */
    private val viewBinding = WidgetSuperTextInputBoxBinding.inflate(LayoutInflater.from(context), this)
    private val inputStringMutable = MutableLiveData<String>()
    /**
     * Read-only view of the input text, handed to every WidgetValidatorView in
     * updateValidatorViews.
     */
    private val inputStringLiveData: LiveData<String> = inputStringMutable.asLiveData()

    private val validatorResultMutable = MutableLiveData<TextValidatorResult>()

    /**
     * Receives a new TextValidatorResult on every validateInput call, so observers see the tag,
     * the pass/fail flag and the string that was checked.
     */
    val ldValidatorResult: LiveData<TextValidatorResult> = validatorResultMutable.asLiveData()
    /**
     * Results from the last validateInput, one per validator row in the order the rows were added;
     * cleared and refilled each time, and read by updateIconValidationResult to pick the icon.
     */
    val verifyResults = mutableListOf<VerifyRule.VerifyResult>()
    /**
     * Current rendering configuration; null only until the init block assigns it. Each update step
     * returns early for any section left null here.
     */
    private var layoutOptions: SingleLineTextInputBoxLayoutOptions? = null

    /**
     * Reads the styleable attributes, falling back to the listed default resources and colours,
     * groups them into one params object per section and renders them once. No ValidatorView
     * section is set here, so the box starts without validator rows or a validation icon until
     * updateOptions supplies one.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetSingleLineTextInputBox)

        val titleIsVisible = typedArray.getBoolean(R.styleable.WidgetSingleLineTextInputBox_title_info_group_is_visible, true)

        val titleIconIsVisible = typedArray.getBoolean(R.styleable.WidgetSingleLineTextInputBox_title_icon_is_visible, false)
        val titleIcon = typedArray.getResourceId(R.styleable.WidgetSingleLineTextInputBox_title_icon, R.drawable.ic_wnterummo_info)
        val titleIconTintColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_title_icon_tint_color,
            ContextCompat.getColor(
                context,
                R.color.os_black_alpha_060
            )
        )
        // Read as a plain integer and later applied as dp by setViewPaddingDp.
        val titleIconLeftPadding = typedArray.getInteger(R.styleable.WidgetSingleLineTextInputBox_title_icon_left_padding, 0)

        val title = typedArray.getString(R.styleable.WidgetSingleLineTextInputBox_title)
        val titleTextLeftPadding = typedArray.getInteger(R.styleable.WidgetSingleLineTextInputBox_title_text_left_padding, 0)

        val titleStyle = typedArray.getResourceId(R.styleable.WidgetSingleLineTextInputBox_title_text_style, R.style.text_gray_212121_14)
        val titleTextColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_title_text_color,
            ContextCompat.getColor(
                context,
                R.color.os_black_alpha_087
            )
        )

        val titleGroupParams = TitleGroup(
            titleGroupIsVisible = titleIsVisible,
            titleIconIsVisible = titleIconIsVisible,
            titleIcon = titleIcon,
            titleIconTintColor = titleIconTintColor,
            titleIconLeftPadding = titleIconLeftPadding,
            titleText = title,
            titleTextLeftPadding = titleTextLeftPadding,
            titleStyleId = titleStyle,
            titleTextColor = titleTextColor,
        )


        val iconLeftOfSelector = typedArray.getResourceId(R.styleable.WidgetSingleLineTextInputBox_icon_left_of_selector, R.drawable.ic_wnterummo_info)
        val iconLeftOfSelectorTintColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_icon_left_of_selector_tint_color,
            ContextCompat.getColor(
                context,
                R.color.os_black_alpha_038
            )
        )
        val iconLeftOfSelectorParams = IconLeftOfSelector(
            iconLeftOfSelectorResId = iconLeftOfSelector, iconLeftOfSelectorTintColor = iconLeftOfSelectorTintColor
        )


        val inputEditTextStyle = typedArray.getResourceId(R.styleable.WidgetSingleLineTextInputBox_input_edit_text_style, R.style.inputFontStyle)
        val inputEditTextHint = typedArray.getString(R.styleable.WidgetSingleLineTextInputBox_input_edit_text_hint)
        val inputEditTextHintColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_input_edit_text_hint_color,
            ContextCompat.getColor(
                context,
                R.color.hint_text_green_959595
            )
        )
        val inputEditTextColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_input_edit_text_color,
            ContextCompat.getColor(
                context,
                R.color.os_black_alpha_087
            )
        )
        // Input type, length limit and IME action are fixed here rather than read from XML;
        // Int.MAX_VALUE makes the LengthFilter non-limiting. No text watcher is set, so typing
        // does not trigger validation until updateOptions adds a TextWatcherAction.
        val inputEditTextParams = InputEditText(
            inputType = InputType.TYPE_CLASS_TEXT,
            maxLength = Int.MAX_VALUE,
            imeOptions = EditorInfo.IME_ACTION_NEXT,
            textStyleId = inputEditTextStyle,
            inputHintText = inputEditTextHint,
            inputHintTextColor = inputEditTextHintColor,
            inputTextColor = inputEditTextColor,
        )

        val checkBoxIsEnable = typedArray.getBoolean(R.styleable.WidgetSingleLineTextInputBox_check_box_is_enable, false)
        val isCheckBoxSelectorDrawable = typedArray.getResourceId(
            R.styleable.WidgetSingleLineTextInputBox_check_box_selector, R.drawable.ic_check_box
        )
        // May be null when the attribute is absent, in which case updateCheckBox leaves the check
        // box tint untouched.
        val isCheckBoxTintIconColorStateList: ColorStateList? = typedArray.getColorStateList(
            R.styleable.WidgetSingleLineTextInputBox_check_box_icon_tint_color_state_list,
        )
        val checkBoxSelectorParams = CheckBoxSelector(
            checkBoxIsEnable = checkBoxIsEnable,
            checkBoxIconSelector = isCheckBoxSelectorDrawable,
            checkBoxIconSelectorTintColor = isCheckBoxTintIconColorStateList,
        )

        val dividerIsVisible = typedArray.getBoolean(
            R.styleable.WidgetSingleLineTextInputBox_divider_is_visible, false
        )
        val dividerColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_divider_color,
            ContextCompat.getColor(
                context,
                R.color.btn_gray_210_208_206
            )
        )
        val dividerParams = Divider(
            dividerIsVisible = dividerIsVisible,
            dividerColor = dividerColor,
        )

        val bgIconIsVisible = typedArray.getBoolean(R.styleable.WidgetSingleLineTextInputBox_background_icon_is_visible, false)
        val backgroundIcon = typedArray.getResourceId(R.styleable.WidgetSingleLineTextInputBox_background_icon, R.drawable.ic_enter_icon)
        val bgIconParams = BackgroundIcon(
            bgIconIsVisible = bgIconIsVisible, backgroundIcon = backgroundIcon
        )

        val validResId = typedArray.getResourceId(R.styleable.WidgetSingleLineTextInputBox_icon_right_of_selector_valid, R.drawable.ic_input_valid)
        val validTintColor = typedArray.getColor(
            R.styleable.WidgetSingleLineTextInputBox_icon_right_of_selector_valid_tint_color, ContextCompat.getColor(context, R.color.os_black_alpha_038)
        )
        val invalidResId = typedArray.getResourceId(
            R.styleable.WidgetSingleLineTextInputBox_icon_right_of_selector_invalid, R.drawable.ic_input_pwd_error
        )
        // The invalid icon gets no tint, so updateIconValidationResult clears any colour filter
        // when showing it.
        val ofValidationResultParams = IconOfValidationResult(
            iconValidResId = validResId,
            iconValidTintColor = validTintColor,
            iconInvalidResId = invalidResId,
            iconInvalidTintColor = null,
        )

        // Sections that are never set here, such as the validator view, stay null in the built
        // options.
        layoutOptions = with(SingleLineTextInputBoxLayoutOptions.Builder()) {
            setTitleGroupParams(titleGroupParams)
            setInputEditTextParams(inputEditTextParams)
            setCheckBoxSelectorParams(checkBoxSelectorParams)
            setDividerParams(dividerParams)
            setIconLeftOfSelectorParams(iconLeftOfSelectorParams)
            setIconOfValidationResultParams(ofValidationResultParams)
            setBackgroundIconParams(bgIconParams)
            build()
        }
        // Recycled only after every value has been read; the TypedArray must not be read after
        // this.
        typedArray.recycle()
        updateAllViews()
    }

    /**
     * Applies the check box section: drawable, tint and action. When enabled, the check box is
     * made visible and, if unchecked, the input is masked as a password; when disabled, nothing
     * here hides it. The checkBoxCheckAction is dispatched immediately during the update, not on
     * click: TogglePasswordAction only installs the checked-change listener, while ClearTextAction
     * or InvokeAction run right away.
     */
    @SuppressLint("RestrictedApi", "NewApi")
    private fun updateCheckBox() {
        val checkBoxSelectorParams = layoutOptions?.checkBoxSelectorParams ?: return
        with(checkBoxSelectorParams) {
            checkBoxIconSelector?.let {
                viewBinding.cbSelector.setButtonDrawable(it)
            }
            if (isCheckBoxEnabled()) {
                viewBinding.cbSelector.isVisible = true

                ensurePasswordHidden()
            }
            checkBoxIconSelectorTintColor?.let {
                viewBinding.cbSelector.supportButtonTintList = it
            }

            checkBoxCheckAction?.let { handleAction(it) }
        }
    }

    /**
     * Shows or hides the separator and recolours it when a colour is given.
     */
    private fun updateDivider() {
        val dividerParams = layoutOptions?.dividerParams ?: return
        with(viewBinding) {
            separator.isVisible = dividerParams.dividerIsVisible
            dividerParams.dividerColor?.let {
                viewBinding.separator.setBackgroundColor(it)
            }
        }
    }

    /**
     * Overrides the hint from inputHintText only until the next updateInputEditText run, which
     * reapplies the hint stored in the options.
     */
    fun setHint(hint: String) {
        viewBinding.etInputText.hint = hint
    }

    /**
     * Sets the image, the tint and a throttled click handler on the left icon; its visibility is
     * handled separately by updateIconLeftVisibility on focus changes.
     */
    private fun updateIconLeftOfSelector() {
        val iconLeftOfSelectorParams = layoutOptions?.iconLeftOfSelectorParams ?: return
        with(viewBinding.ivIconLeftOfSelector) {
            iconLeftOfSelectorParams.iconLeftOfSelectorResId?.let { this.setImageResource(it) }
            iconLeftOfSelectorParams.iconLeftOfSelectorTintColor?.let { this.setColorFilter(it) }
            iconLeftOfSelectorParams.iconLeftOfSelectorClickAction?.let { action ->
                this.onClick { handleAction(action) }
            }
        }
    }

    /**
     * Chooses the validation icon from verifyResults. For example, [Success, Success] shows the
     * valid icon, [Success, Fail] the invalid one, and an empty list (no validator rows) clears
     * the image. A null tint clears the colour filter so a tint from the other state does not
     * carry over.
     */
    private fun updateIconValidationResult() {
        val ofValidationResultParams = layoutOptions?.iconOfValidationResultParams ?: return
        with(viewBinding.ivIconValidationResult) {
            // The valid icon is shown only when some rule passed and none failed
            val isResultValid = verifyResults.any { it == VerifyRule.VerifyResult.Success } && !verifyResults.any { it == VerifyRule.VerifyResult.Fail }
            val isResultInvalid = verifyResults.any { it == VerifyRule.VerifyResult.Fail }

            when {
                isResultValid -> {
                    ofValidationResultParams.iconValidResId?.let { this.setImageResource(it) }
                    // setColorFilter returns Unit, so the run block executes only when the tint is
                    // null.
                    ofValidationResultParams.iconValidTintColor?.let { this.setColorFilter(it) }?: run {
                        this.clearColorFilter()
                    }
                    // Clicks go through the throttled click helper imported under the onClick
                    // alias.
                    ofValidationResultParams.iconValidClickAction?.let { action ->
                        this.onClick { handleAction(action) }
                    }
                }

                isResultInvalid -> {
                    ofValidationResultParams.iconInvalidResId?.let { this.setImageResource(it) }
                    ofValidationResultParams.iconInvalidTintColor?.let { this.setColorFilter(it) }?: run {
                        this.clearColorFilter()
                    }
                    ofValidationResultParams.iconInvalidClickAction?.let { action ->
                        this.onClick { handleAction(action) }
                    }
                }

                else -> {
                    this.setImageDrawable(null)
                    this.clearColorFilter()
                }
            }
        }
    }

    /**
     * Applies the edit text section. isSaveEnabled is cleared first, so the EditText does not
     * restore its own text on state restore. If the section is null, the return leaves the whole
     * method, so no focus listener is set either.
     */
    private fun updateInputEditText() {
        with(viewBinding.etInputText) editText@{
            this.isSaveEnabled = false
            val inputEditTextParams = layoutOptions?.inputEditTextParams ?: return
            with(inputEditTextParams) {
                this@editText.inputType = this.inputType
                // Replaces any existing input filters with this single length filter.
                this@editText.filters = arrayOf(InputFilter.LengthFilter(this.maxLength))
                this@editText.imeOptions = this.imeOptions
                // The text appearance is applied before the hint and text colours, so explicit
                // colours override those of the style.
                this.textStyleId?.let {
                    TextViewCompat.setTextAppearance(this@editText, it)
                }
                this@editText.hint = this.inputHintText
                this.inputHintTextColor?.let {
                    this@editText.setHintTextColor(it)
                }
                this.inputTextColor?.let {
                    this@editText.setTextColor(it)
                }
                // Installs a text watcher for the configured action; this is the only path by
                // which typing triggers validateInput.
                this.textWatcherAction?.let {
                    handleTextWatcherAction(it)
                }
            }

            // setOnFocusChangeListener replaces the previous listener, so re-running this keeps a
            // single one.
            setupFocusListener(this)
        }
    }

    /**
     * Merges changes into the current options: the existing options are copied into a builder, the
     * lambda edits it, and the result replaces layoutOptions before all views are redrawn. For
     * example, a lambda calling only setValidatorViewParams keeps every other section. The lambda
     * must return the builder, which the chained setters already do; returns this for chaining.
     */
    fun updateOptions(config: SingleLineTextInputBoxLayoutOptions.Builder.() -> SingleLineTextInputBoxLayoutOptions.Builder
    ): WidgetSingleLineTextInputBox {
        // The fresh-builder path is taken only when layoutOptions is null.
        layoutOptions =
            layoutOptions?.toBuilder()?.config()?.build()
                ?: SingleLineTextInputBoxLayoutOptions.Builder().config().build()
        // updateAllViews does not redraw the validation icon; that waits for the next
        // validateInput.
        updateAllViews()
        return this
    }


    /**
     * When the group is hidden, both title views become GONE; otherwise the icon follows
     * titleIconIsVisible and the title view gets the text, the padding, the style and the colour.
     */
    private fun updateTitleGroup() {
        val titleGroupParams = layoutOptions?.titleGroupParams ?: return
        if (titleGroupParams.titleGroupIsVisible) {
            with(viewBinding.ivTitleIcon) {
                isVisible = titleGroupParams.titleIconIsVisible
                titleGroupParams.titleIcon?.let { this.setImageResource(it) }
                titleGroupParams.titleIconLeftPadding?.let { left_padding -> this.setViewPaddingDp(left_padding) }
                titleGroupParams.titleIconTintColor?.let { this.setColorFilter(it) }
                titleGroupParams.titleIconClickAction?.let { action ->
                    this.onClick { handleAction(action) }
                }
            }
            with(viewBinding.tvTitle) {
                this.text = titleGroupParams.titleText
                this.setViewPaddingDp(titleGroupParams.titleTextLeftPadding)

                // Text appearance is applied before the colour, so an explicit titleTextColor
                // overrides the colour from the style.
                titleGroupParams.titleStyleId?.let { TextViewCompat.setTextAppearance(this, it) }
                titleGroupParams.titleTextColor?.let { this.setTextColor(it) }
            }
        } else {
            viewBinding.ivTitleIcon.isGone = true
            viewBinding.tvTitle.isGone = true
        }
    }

    /**
     * Changes only the visible title; the options keep the old titleText, so the next
     * updateOptions call restores it.
     */
    fun setTitleText(titleText: String) {
        viewBinding.tvTitle.text = titleText
    }

    /**
     * Re-runs validation on the current text and sets the validation icon visibility for the
     * current focus, for callers that change the text or the rules without a focus change.
     */
    fun refreshInputState() {
        validateInput(viewBinding.etInputText.text.toString())
        updateIconValidationVisibility(viewBinding, viewBinding.etInputText.isFocused)
    }

    /**
     * Rebuilds the validator rows from scratch: existing rows are removed, then one
     * WidgetValidatorView per rule is added in list order, each given the shared input LiveData
     * and its rule. validateInput and getValidatorResults cast every child of this container to
     * WidgetValidatorView, so nothing else may be added to it.
     */
    private fun updateValidatorViews() {
        val validatorViewParams = layoutOptions?.validatorViewParams ?: return
        with(viewBinding.llValidatorCheckList) {
            if (this.childCount > 0) this.removeAllViews()
            validatorViewParams.verifyRules.forEach { verifyRule ->
                this.addView(
                    WidgetValidatorView(this.context).apply {
                        this.configure {
                            setInputText(inputStringLiveData)
                            setVerifyRule(verifyRule)
                            this
                        }
                    }
                )
            }
        }
    }

    /**
     * Reading returns the EditText's current text; writing goes through setText, so any installed
     * text watcher runs and validates the new value.
     */
    var inputString: String
        get() = viewBinding.etInputText.text.toString()
        set(value) {
            viewBinding.etInputText.setText(value)
        }

    /**
     * Gaining focus shows the enabled check box, the left icon and, if configured, the validator
     * list, and hides the validation icon. Losing focus does the reverse, except for the check
     * box, whose visibility is left as is. The list update also re-validates the text.
     */
    private fun setupFocusListener(editText: EditText) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            updateCheckBoxVisibility(viewBinding, hasFocus)
            updateIconLeftVisibility(viewBinding, hasFocus)
            updateIconValidationVisibility(viewBinding, hasFocus)
            updateValidatorListVisibility(viewBinding, hasFocus)
        }
    }

    /**
     * Calls the custom callback with the new text before validating it, so the callback runs
     * before verifyResults holds the results for that text. A null sequence is passed on as an
     * empty string.
     */
    private fun setupCustomActionTextWatcher(action: TextWatcherAction.CustomAction) {
        viewBinding.etInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s?.toString().orEmpty()
                action.customAction(input)
                validateInput(input)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Redraws every section from layoutOptions; each step skips a null section.
     */
    private fun updateAllViews() {
        updateBackgroundIcon()
        updateDivider()
        updateTitleGroup()
        updateInputEditText()
        updateIconLeftOfSelector()
        updateCheckBox()
        updateValidatorViews()
    }


    /**
     * Acts only on focus gain; losing focus leaves the check box as it is.
     */
    private fun updateCheckBoxVisibility(binding: WidgetSuperTextInputBoxBinding, isFocus: Boolean) {
        if (isFocus) {
            binding.cbSelector.isVisible = isCheckBoxEnabled()
        }
    }

    /**
     * Validates before deciding visibility, so the list and verifyResults reflect the text at the
     * moment focus changes. The list shows only with focus and with isDisplayWidgetValidatorView
     * true.
     */
    private fun updateValidatorListVisibility(binding: WidgetSuperTextInputBoxBinding, hasFocus: Boolean) {
        val input = binding.etInputText.text.toString()
        validateInput(input)

        binding.llValidatorCheckList.isVisible = hasFocus && isValidatorViewVisible()
    }


    /**
     * Clears the Editable in place, which triggers any installed text watchers.
     */
    fun clearInput() {
        viewBinding.etInputText.text.clear()
    }

    /**
     * Runs only when there is text, so a ClearTextAction on an empty box fires no text watcher.
     */
    private fun clearText() {
        val editText = viewBinding.etInputText
        if (editText.text.isNotEmpty()) {
            editText.setText(null)
            editText.findFocus()
        }
    }

    /**
     * Lets each validator row check the string, then copies their current results into
     * verifyResults, refreshes the icon and publishes the outcome. The input counts as valid when
     * no result is Fail: results [Success, Fail] give validatorResult false, and with no validator
     * rows the result is valid.
     */
    private fun validateInput(inputString: String) {
        viewBinding.llValidatorCheckList.children.forEach {
            (it as WidgetValidatorView).let { view ->
                view.validate(inputString)
            }
        }

        verifyResults.run {
            clear()
            addAll(getValidatorResults())
        }
        updateIconValidationResult()
        val tagName = layoutOptions?.validatorViewParams?.tagName.orEmpty()
        val isValid = !verifyResults.any { it == VerifyRule.VerifyResult.Fail }

        // LiveData.value may only be set on the main thread, so callers of refreshInputState must
        // be on it.
        validatorResultMutable.value =
            TextValidatorResult(
                validatorTagName = tagName, validatorResult = isValid, validatorString = inputString
            )

    }

    /**
     * ClearTextAction empties the field, TogglePasswordAction installs the check box listener, and
     * InvokeAction runs the supplied lambda.
     */
    private fun handleAction(action: InputAction) {
        when (action) {
            is InputAction.ClearTextAction -> clearText()
            is InputAction.TogglePasswordAction -> setupPasswordToggle()
            is InputAction.InvokeAction -> action.action()
        }
    }

    /**
     * Maps the watcher action to the matching TextWatcher installer.
     */
    private fun handleTextWatcherAction(action: TextWatcherAction) {
        when (action) {
            is TextWatcherAction.ValidateTextAction -> addValidationTextWatcher()
            is TextWatcherAction.CustomAction -> setupCustomActionTextWatcher(action)
        }
    }

    /**
     * Reads each row's currentVerifyResult in child order, which is the order of verifyRules.
     */
    private fun getValidatorResults(): List<VerifyRule.VerifyResult> {
        return viewBinding.llValidatorCheckList.children.map {
            (it as WidgetValidatorView).currentVerifyResult
        }.toList()
    }

    /**
     * Each helper here answers false when the relevant section is null.
     */
    private fun isCheckBoxEnabled() = layoutOptions?.checkBoxSelectorParams?.checkBoxIsEnable ?: false
    /**
     * A configured ValidatorView, even with an empty rule list, counts here and so allows the
     * validation icon to show.
     */
    private fun hasVerifyRules() = layoutOptions?.validatorViewParams != null
    private fun isValidatorViewVisible() = layoutOptions?.validatorViewParams?.isDisplayWidgetValidatorView ?: false

    /**
     * The left icon is visible only while the input has focus; otherwise it is GONE.
     */
    private fun updateIconLeftVisibility(binding: WidgetSuperTextInputBoxBinding, isFocus: Boolean) {
        with(binding.ivIconLeftOfSelector) {
            visibility = VISIBLE.takeIf { isFocus } ?: GONE
        }
    }

    /**
     * All three flags move together, so a disabled box can neither be typed in nor focused by
     * touch or keyboard.
     */
    fun setEditTextEnable(isEditTextEnable: Boolean) {
        val editText = viewBinding.etInputText
        editText.apply {
            isFocusableInTouchMode = isEditTextEnable
            isEnabled = isEditTextEnable
            isFocusable = isEditTextEnable
        }
    }

    /**
     * 輸入框游標確定位置
     */
    fun setSelectionToPosition(index: Int) {
        // Out-of-range indexes move the cursor to the end: with text "abc", index 5 or -1 gives 3,
        // while index 2 stays 2.
        val textLength = inputString.length
        val selection = if (index < 0 || textLength < index) inputString.length else index
        viewBinding.etInputText.setSelection(selection)//輸入框游標位置
    }

    /**
     * Shown only when not focused and a ValidatorView is configured; otherwise GONE, so after a
     * focus change the icon and the validator list never show together.
     */
    private fun updateIconValidationVisibility(binding: WidgetSuperTextInputBoxBinding, isFocus: Boolean) {
        with(binding.ivIconValidationResult) {
            visibility = VISIBLE.takeIf { !isFocus && hasVerifyRules() } ?: GONE
        }
    }

    /**
     * Replaces only the left padding, keeping the other three sides, with the value passed through
     * DisplayHelper.dpToPx.
     */
    private fun View.setViewPaddingDp(paddingDp: Int) {
        val paddingPx = DisplayHelper.dpToPx(paddingDp.toFloat())
        setPadding(paddingPx, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Validates on every text change; a null sequence is treated as empty.
     */
    private fun addValidationTextWatcher() {
        viewBinding.etInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInput(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }


    /**
     * Masks the input only while the check box is unchecked, matching setupPasswordToggle, where
     * checked means plain text.
     */
    private fun ensurePasswordHidden() {
        val checkBox = viewBinding.cbSelector
        if (!checkBox.isChecked) {
            viewBinding.etInputText.hidePassword()
        }
    }

    /**
     * Checked shows plain text and unchecked masks it; both branches move the cursor to the end.
     * setOnCheckedChangeListener replaces any earlier listener.
     */
    private fun setupPasswordToggle() {
        viewBinding.cbSelector.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                viewBinding.etInputText.hidePassword()
            } else {
                viewBinding.etInputText.apply {
                    transformationMethod = HideReturnsTransformationMethod.getInstance()
                    setSelection(text.length)
                }
            }
        }
    }

    /**
     * Moving the cursor to the end after swapping the transformation keeps it after the last
     * character.
     */
    private fun EditText.hidePassword() {
        transformationMethod = PasswordTransformationMethod.getInstance()
        setSelection(text.length)
    }


    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout when hidden.
     */
    private fun updateBackgroundIcon() {
        val backgroundIconParams = layoutOptions?.backgroundIconParams ?: return
        with(viewBinding.clearButton) {
            visibility = if (backgroundIconParams.bgIconIsVisible) VISIBLE else INVISIBLE
            backgroundIconParams.backgroundIcon?.let {
                setBackgroundResource(it)
            }
        }
    }

    /**
     * Emitted by validateInput: the ValidatorView tag (empty if none), whether no rule failed, and
     * the string that was checked.
     */
    data class TextValidatorResult(
        val validatorTagName: String,
        val validatorResult: Boolean,
        val validatorString: String,
    )

    /**
     * Complete rendering configuration; every section is optional, and a null section leaves its
     * views as they were.
     */
    data class SingleLineTextInputBoxLayoutOptions(
        val titleGroupParams: TitleGroup?,
        val iconLeftOfSelectorParams: IconLeftOfSelector?,
        val iconOfValidationResultParams: IconOfValidationResult?,
        val inputEditTextParams: InputEditText?,
        val checkBoxSelectorParams: CheckBoxSelector?,
        val dividerParams: Divider?,
        val backgroundIconParams: BackgroundIcon?,
        val validatorViewParams: ValidatorView?,
    ) {
        /**
         * Fluent builder; each setter returns the builder, which is what the updateOptions lambda
         * has to return.
         */
        class Builder(
            private var titleGroupParams: TitleGroup? = null,
            private var iconLeftOfSelectorParams: IconLeftOfSelector? = null,
            private var iconOfValidationResultParams: IconOfValidationResult? = null,
            private var inputEditTextParams: InputEditText? = null,
            private var checkBoxSelectorParams: CheckBoxSelector? = null,
            private var dividerParams: Divider? = null,
            private var backgroundIconParams: BackgroundIcon? = null,
            private var validatorViewParams: ValidatorView? = null,
        ) {
            fun setTitleGroupParams(titleGroupParams: TitleGroup?) =
                apply { this.titleGroupParams = titleGroupParams }

            fun setIconLeftOfSelectorParams(iconLeftOfSelectorParams: IconLeftOfSelector) =
                apply { this.iconLeftOfSelectorParams = iconLeftOfSelectorParams }

            fun setIconOfValidationResultParams(iconRightOfSelectorParams: IconOfValidationResult) =
                apply { this.iconOfValidationResultParams = iconRightOfSelectorParams }

            fun setInputEditTextParams(inputEditTextParams: InputEditText) =
                apply { this.inputEditTextParams = inputEditTextParams }

            fun setCheckBoxSelectorParams(checkBoxSelectorParams: CheckBoxSelector) =
                apply { this.checkBoxSelectorParams = checkBoxSelectorParams }

            fun setDividerParams(dividerParams: Divider) =
                apply { this.dividerParams = dividerParams }

            fun setBackgroundIconParams(backgroundIconParams: BackgroundIcon) =
                apply { this.backgroundIconParams = backgroundIconParams }

            fun setValidatorViewParams(validatorViewParams: ValidatorView) =
                apply { this.validatorViewParams = validatorViewParams }

            fun build() = SingleLineTextInputBoxLayoutOptions(
                this.titleGroupParams,
                this.iconLeftOfSelectorParams,
                this.iconOfValidationResultParams,
                this.inputEditTextParams,
                this.checkBoxSelectorParams,
                this.dividerParams,
                this.backgroundIconParams,
                this.validatorViewParams
            )
        }

        /**
         * Copies every non-null section into a new builder, so updateOptions changes only the
         * sections its lambda touches.
         */
        fun toBuilder() = Builder().apply {
            titleGroupParams?.let { setTitleGroupParams(it) }
            iconLeftOfSelectorParams?.let { setIconLeftOfSelectorParams(it) }
            iconOfValidationResultParams?.let { setIconOfValidationResultParams(it) }
            inputEditTextParams?.let { setInputEditTextParams(it) }
            dividerParams?.let { setDividerParams(it) }
            checkBoxSelectorParams?.let { setCheckBoxSelectorParams(it) }
            backgroundIconParams?.let { setBackgroundIconParams(it) }
            validatorViewParams?.let { setValidatorViewParams(it) }
        }
    }

    /**
     * One data class per visual section; nullable fields are skipped when rendered, and action
     * fields default to none.
     */
    sealed class StyleParams {
        data class TitleGroup(
            val titleGroupIsVisible: Boolean,
            val titleIconIsVisible: Boolean,
            val titleIconLeftPadding: Int?,
            val titleIcon: Int?,
            val titleIconTintColor: Int?,
            val titleIconClickAction: InputAction? = null,
            val titleTextLeftPadding: Int,
            val titleText: String?,
            val titleStyleId: Int?,
            val titleTextColor: Int?,
        ) : StyleParams()

        /**
         * maxLength becomes the only InputFilter; textWatcherAction, if set, installs a
         * TextWatcher when the options are applied.
         */
        data class InputEditText(
            val inputType: Int,
            val maxLength: Int,
            val imeOptions: Int,
            val textStyleId: Int?,
            val inputHintText: String?,
            val inputHintTextColor: Int?,
            val inputTextColor: Int?,
            val textWatcherAction: TextWatcherAction? = null,
        ) : StyleParams()

        /**
         * checkBoxCheckAction is dispatched when the options are applied, not on each click.
         */
        data class CheckBoxSelector(
            val checkBoxIsEnable: Boolean,
            val checkBoxIconSelector: Int?,
            val checkBoxIconSelectorTintColor: ColorStateList?,
            val checkBoxCheckAction: InputAction? = null,
        ) : StyleParams()

        data class Divider(
            val dividerIsVisible: Boolean, val dividerColor: Int?
        ) : StyleParams()

        data class IconLeftOfSelector(
            val iconLeftOfSelectorResId: Int?,
            val iconLeftOfSelectorTintColor: Int?,
            val iconLeftOfSelectorClickAction: InputAction? = null,
        ) : StyleParams()

        /**
         * Icons and actions for the valid and invalid states chosen in updateIconValidationResult;
         * a null tint clears the colour filter.
         */
        data class IconOfValidationResult(
            val iconValidResId: Int?,
            val iconValidTintColor: Int?,
            val iconInvalidResId: Int?,
            val iconInvalidTintColor: Int?,
            val iconValidClickAction: InputAction? = null,
            val iconInvalidClickAction: InputAction? = null,
        ) : StyleParams()

        data class BackgroundIcon(
            val bgIconIsVisible: Boolean, val backgroundIcon: Int?
        ) : StyleParams()

        /**
         * Each entry in verifyRules produces one validator row; tagName is echoed back in
         * TextValidatorResult, and isDisplayWidgetValidatorView decides whether the rows show
         * while focused.
         */
        data class ValidatorView(
            val tagName: String?,
            val isDisplayWidgetValidatorView: Boolean,
            val verifyRules: List<VerifyRule>,
        ) : StyleParams()
    }

    /**
     * ValidateTextAction only validates on each change; CustomAction first passes the new text to
     * its callback, then validates.
     */
    sealed class TextWatcherAction {
        object ValidateTextAction : TextWatcherAction()
        data class CustomAction(
            val customAction: (String) -> Unit,
        ) : TextWatcherAction()
    }

    /**
     * Actions attached to the icons or the check box, dispatched by handleAction.
     */
    sealed class InputAction {
        object TogglePasswordAction : InputAction()
        object ClearTextAction : InputAction()
        class InvokeAction(val action: () -> Unit) : InputAction()
    }
}
