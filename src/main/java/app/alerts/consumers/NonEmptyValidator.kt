/*
 * Fails only empty text; input made only of whitespace is still non-empty and passes.
 */
package app.alerts.consumers

import app.widget.validator.WidgetValidatorView

/** Passes any input that is not empty. */
class NonEmptyValidator : TextTransformer {
    override fun transform(text: CharSequence) =
        if (text.isNotEmpty()) WidgetValidatorView.VerifyRule.VerifyResult.Success
        else WidgetValidatorView.VerifyRule.VerifyResult.Fail
}
