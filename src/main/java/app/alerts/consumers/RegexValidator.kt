/*
 * Adapts a RegexFormat into a TextTransformer that reports Success when the whole text matches the
 * pattern and Fail otherwise.
 */
package app.alerts.consumers

import app.widget.validator.WidgetValidatorView

class RegexValidator(private val format: RegexFormat) : TextTransformer {
    override fun transform(value: CharSequence): WidgetValidatorView.VerifyRule.VerifyResult {
        val regex = Regex(format.getPattern())

        return if (regex.matches(value)) WidgetValidatorView.VerifyRule.VerifyResult.Success
        else WidgetValidatorView.VerifyRule.VerifyResult.Fail
    }

}
