/*
 * Maps a piece of text to a widget validator verification result.
 */
package app.alerts.consumers

import app.widget.validator.WidgetValidatorView

interface TextTransformer {
    fun transform(text: CharSequence): WidgetValidatorView.VerifyRule.VerifyResult
}
