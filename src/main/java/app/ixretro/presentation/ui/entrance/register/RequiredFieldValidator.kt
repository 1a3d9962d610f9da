package app.ixretro.presentation.ui.entrance.register

import app.alerts.consumers.RegexFormat
import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult

/**
 * - 若 required 為 true，則一定不能為空
 */
internal class RequiredFieldValidator(
    private val required: Boolean
) : (CharSequence) -> VerifyResult {
    /**
     * With required set to true, an empty input that does not match the pattern gives Fail, not
     * Empty.
     */
    override fun invoke(sequence: CharSequence): VerifyResult {
        // A new Regex is compiled from the pattern on every call.
        val isValidator = sequence matches Regex(RegexFormat.AlnumFiveToFifteenFormat.getPattern())
        return when {
            isValidator -> VerifyResult.Success
            !required && sequence.isEmpty() -> VerifyResult.Empty
            else -> VerifyResult.Fail
        }
    }
}
