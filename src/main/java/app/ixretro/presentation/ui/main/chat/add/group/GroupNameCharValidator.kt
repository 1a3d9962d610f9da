package app.ixretro.presentation.ui.main.chat.add.group

import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult

/**
 * Returns Success for any text that has non-blank characters left after trimming, and Fail for
 * empty or whitespace-only text.
 */
object GroupNameCharValidator : (CharSequence) -> VerifyResult {
    override fun invoke(sequence: CharSequence): VerifyResult {
        return if (sequence.trim().isNotEmpty()) VerifyResult.Success else VerifyResult.Fail
    }
}
