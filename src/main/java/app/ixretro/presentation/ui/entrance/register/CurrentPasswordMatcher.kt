package app.ixretro.presentation.ui.entrance.register

import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult

/**
 * - 輸入內容須與目前密碼相同
 */
internal class CurrentPasswordMatcher(
    private val getCurrentPassword: () -> String
) : (CharSequence) -> VerifyResult {
    /**
     * An empty input is never compared with the password and always gives Fail.
     */
    override fun invoke(sequence: CharSequence): VerifyResult {
        return if (sequence.isNotEmpty() && (sequence.toString() == getCurrentPassword())) {
            VerifyResult.Success
        } else VerifyResult.Fail
    }
}
