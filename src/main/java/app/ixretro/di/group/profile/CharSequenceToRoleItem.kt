/*
 * Checks a role title for a validator view: it fails when nothing is left after trimming
 * whitespace, otherwise it succeeds.
 */
package app.ixretro.di.group.profile

import app.widget.validator.WidgetValidatorView

object CharSequenceToRoleItem : (CharSequence) -> WidgetValidatorView.VerifyRule.VerifyResult {



    override fun invoke(char: CharSequence): WidgetValidatorView.VerifyRule.VerifyResult {
        // A title of only spaces, such as "   ", trims to empty and fails.
        val roleTitle = char.trim()
        return when (roleTitle.isEmpty()) {
            true -> WidgetValidatorView.VerifyRule.VerifyResult.Fail
            else -> WidgetValidatorView.VerifyRule.VerifyResult.Success
        }
    }

}
