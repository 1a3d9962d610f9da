/*
 * Adapts a lambda to TextTransformer, so a validation rule can be written inline, and transform
 * just calls it.
 */
package app.alerts.consumers

import app.widget.validator.WidgetValidatorView

/**
 * A validator rule's strategy given as a function of the input text.
 */
class FunctionValidator(
    private val validate: (CharSequence) -> WidgetValidatorView.VerifyRule.VerifyResult
) : TextTransformer {
    override fun transform(text: CharSequence) = validate(text)
}
