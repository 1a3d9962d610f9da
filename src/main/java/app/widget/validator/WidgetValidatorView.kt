/*
 * Provides a ConstraintLayout that checks a string against a configured rule and shows an icon and
 * message for the outcome. configure builds the layout options from a builder lambda, and it must
 * run before validate, which reads them. validate asks the rule's strategy for a VerifyResult and
 * stores it in currentVerifyResult. It then shows the success or fail settings, or clears the icon
 * and text.
 */
package app.widget.validator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import app.ixretro.presentation.binding.WidgetValidatorViewBinding
import app.alerts.consumers.TextTransformer
import app.alerts.consumers.getColorCompat

class WidgetValidatorView : ConstraintLayout {
    /**
     * successParams or failParams may be null, in which case validate leaves the view unchanged
     * for that outcome.
     */
    data class VerifyRule(
        val validateStrategy: TextTransformer,
        val successParams: ValidatorParams.SuccessSetting?,
        val failParams: ValidatorParams.FailSetting?
    ) {
        sealed class VerifyResult {
            object Empty : VerifyResult()
            object Success : VerifyResult()
            object Fail : VerifyResult()
        }
    }

    data class WidgetValidatorViewLayoutOptions(
        val ldInputText: LiveData<String>,
        val verifyRule: VerifyRule
    ) {
        class LayoutOptionsBuilder {
            /**
             * Both fields start null, and build rejects a builder where either was never set.
             */
            private var inputText: LiveData<String>? = null
            private var verifyRule: VerifyRule? = null

            private fun getInputText(): LiveData<String> {
                // checkNotNull throws IllegalStateException with this message when the input
                // LiveData was not provided.
                return checkNotNull(this.inputText) { "input live data not setup !!!" }
            }

            private fun getVerifyRule(): VerifyRule {
                return checkNotNull(this.verifyRule) { "verify rules not setup !!!" }
            }

            fun build(): WidgetValidatorViewLayoutOptions {
                return WidgetValidatorViewLayoutOptions(getInputText(), getVerifyRule())
            }

            /**
             * The setters return the builder itself so they can chain inside configure's lambda,
             * which must return it.
             */
            fun setInputText(ldInputText: LiveData<String>): LayoutOptionsBuilder {
                this.inputText = ldInputText
                return this
            }

            fun setVerifyRule(verifyRule: VerifyRule): LayoutOptionsBuilder {
                this.verifyRule = verifyRule
                return this
            }
        }

    }

    sealed class ValidatorParams {
        abstract val isVisible: Boolean
        abstract val iconResId: Int
        abstract val iconTintColorResId: Int
        abstract val text: String
        abstract val textTintColorResId: Int

        /**
         * isVisible defaults to true, so the view is shown unless a setting turns it off.
         */
        data class SuccessSetting(
            override val isVisible: Boolean = true,
            override val iconResId: Int,
            override val iconTintColorResId: Int,
            override val text: String,
            override val textTintColorResId: Int
        ) : ValidatorParams()

        data class FailSetting(
            override val isVisible: Boolean = true,
            override val iconResId: Int,
            override val iconTintColorResId: Int,
            override val text: String,
            override val textTintColorResId: Int
        ) : ValidatorParams()
    }

    /**
     * Inflated when the view is constructed and attached into this layout.
     */
    private val binding = WidgetValidatorViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set only by configure; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var layoutOptions: WidgetValidatorViewLayoutOptions
    /**
     * Starts as Empty and is changed only by validate.
     */
    var currentVerifyResult: VerifyRule.VerifyResult = VerifyRule.VerifyResult.Empty
        private set

    /**
     * Each constructor chains to the three-argument one, which passes everything to
     * ConstraintLayout.
     */
    constructor(context: Context) : this(context, null, 0) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun configure(
        action: WidgetValidatorViewLayoutOptions.LayoutOptionsBuilder.() -> WidgetValidatorViewLayoutOptions.LayoutOptionsBuilder
    ): WidgetValidatorView {
        // A fresh builder is made on each call, so a second configure replaces all options rather
        // than merging them.
        this.layoutOptions = action(WidgetValidatorViewLayoutOptions.LayoutOptionsBuilder()).build()
        return this
    }

    private fun verify(inputString: String): VerifyRule.VerifyResult {
        val validateStrategy = layoutOptions.verifyRule.validateStrategy
        // The strategy's transform output is used directly as the result.
        return validateStrategy.transform(inputString)
    }

    fun validate(validatorString: String) {
        currentVerifyResult = verify(validatorString)
        when (currentVerifyResult) {
            VerifyRule.VerifyResult.Success -> {
                layoutOptions.verifyRule.successParams?.let {
                    showResult(it)
                }
            }

            VerifyRule.VerifyResult.Empty -> {
                // Empty clears the icon and text but keeps the current visibility and colors.
                binding.iconView.setImageDrawable(null)
                binding.tvValidatorText.text = ""
            }

            VerifyRule.VerifyResult.Fail -> {
                layoutOptions.verifyRule.failParams?.let {
                    showResult(it)
                }
            }
        }
    }

    private fun showResult(params: ValidatorParams) {
        // When isVisible is false, the binding's root is set to GONE so it takes no layout space,
        // but the icon and text are still updated.
        binding.root.visibility = if (params.isVisible) View.VISIBLE else View.GONE
        binding.iconView.apply {
            setImageResource(params.iconResId)
            // Resource ids are resolved to colors through getColorCompat before being applied as
            // tints.
            setColorFilter(context.getColorCompat(params.iconTintColorResId))
        }
        binding.tvValidatorText.apply {
            text = params.text
            setTextColor(context.getColorCompat(params.textTintColorResId))
        }
    }
}
