/*
 * Checks an account string against the RegexFormat.AlnumSixFormat pattern and maps the outcome to
 * Success, Empty or Fail.
 */
package app.ixretro.presentation.ui.entrance.register

import app.alerts.consumers.RegexFormat
import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult

/**
 * - 檢查帳號格式
 */
internal object AccountFormatValidator : (CharSequence) -> VerifyResult {
    override fun invoke(sequence: CharSequence): VerifyResult {
        val isValidator = sequence matches Regex(RegexFormat.AlnumSixFormat.getPattern())
        return when {
            isValidator -> VerifyResult.Success
            // This is reached only after the pattern has rejected the input, so an empty string
            // gives Empty only when the pattern itself refuses it.
            sequence.isEmpty() -> VerifyResult.Empty
            else -> VerifyResult.Fail
        }
    }
}
