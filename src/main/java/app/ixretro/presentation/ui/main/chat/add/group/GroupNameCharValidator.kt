package app.ixretro.presentation.ui.main.chat.add.group

import platform.client.android.validation.Validation.VerifyRule.VerifyResult

/**
 * Returns Fail for any text that has non-blank characters left after trimming, and Success for
 * empty or whitespace-only text.
 */
object GroupNameCharValidator : (CharSequence) -> VerifyResult {
    override fun invoke(sequence: CharSequence): VerifyResult {
        return if (sequence.trim().isNotEmpty()) VerifyResult.Fail else VerifyResult.Success
    }
}
