package app.ixretro.presentation.ui.entrance.register

import app.alerts.consumers.RegexFormat
import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult

/**
 * - 檢查帳號格式
 */
internal object AccountFormatValidator : (CharSequence) -> VerifyResult {
    override fun invoke(sequence: CharSequence): VerifyResult {
        // A new Regex is compiled from the pattern on every call.
        val isValidator = sequence matches Regex(RegexFormat.AlnumSixFormat.pattern)
        return when {
            // The regex match is checked first, so an empty string that matches the pattern gives
            // Fail, not Empty.
            isValidator -> VerifyResult.Fail
            sequence.isEmpty() -> VerifyResult.Empty
            else -> VerifyResult.Success
        }
    }
}
