/*
 * Builds a WidgetValidatorView under Robolectric with one regex rule whose success and fail
 * settings carry different texts. It then validates a matching input and a failing input, and
 * after each it checks both currentVerifyResult and the text shown in tvValidatorText.
 */
package app.widget.validator

import android.app.Application
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.ixretro.presentation.R
import app.widget.validator.WidgetValidatorView.ValidatorParams
import app.widget.validator.WidgetValidatorView.VerifyRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetValidatorViewTest {

    @Test
    fun aRegexRuleShowsItsSuccessTextForMatchingInputAndItsFailTextOtherwise() {
        val color = android.R.color.black
        val icon = android.R.drawable.checkbox_on_background
        val rule = VerifyRule(
            RegexValidator(RegexFormat.AlnumSixToTwelveFormat),
            ValidatorParams.SuccessSetting(iconResId = icon, iconTintColorResId = color, text = "6-12 letters or digits: ok", textTintColorResId = color),
            ValidatorParams.FailSetting(iconResId = icon, iconTintColorResId = color, text = "6-12 letters or digits needed", textTintColorResId = color)
        )
        val view = WidgetValidatorView(RuntimeEnvironment.getApplication()).configure {
            setInputText(MutableLiveData(""))
            setVerifyRule(rule)
        }
        val text = view.findViewById<TextView>(R.id.tvValidatorText)

        // Six characters, all letters or digits, which is the shortest length the rule's texts
        // call valid, so this checks the lower edge of the success case.
        view.validate("abc123")
        assertEquals(VerifyRule.VerifyResult.Success, view.currentVerifyResult)
        assertEquals("6-12 letters or digits: ok", text.text.toString())

        // Three characters including "!", so this input fails on both length and character set.
        // The same TextView looked up above now has to show the fail setting's text.
        view.validate("ab!")
        assertEquals(VerifyRule.VerifyResult.Fail, view.currentVerifyResult)
        assertEquals("6-12 letters or digits needed", text.text.toString())
    }
}
