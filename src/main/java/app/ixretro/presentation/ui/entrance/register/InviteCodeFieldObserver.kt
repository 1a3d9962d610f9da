/*
 * Recomputes the submit flag each time the invite code's validation result changes, combining that
 * result with the latest results of the other five fields.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel.AllFieldResultLiveData
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextValidatorResult

internal class InviteCodeFieldObserver(
    private val submitEnabled: MediatorLiveData<Boolean>,
    private val allFieldLiveData: AllFieldResultLiveData
) : Observer<TextValidatorResult> {
    override fun onChanged(result: TextValidatorResult?) {
        // Unlike the other terms, a missing invite code result defaults to true, so the optional
        // code blocks submit only after it emits a failing result. The other fields default to
        // false.
        submitEnabled.value = result?.validatorResult ?: true
                && (allFieldLiveData.accountResult.value?.validatorResult ?: false)
                && (allFieldLiveData.passwordResult.value?.validatorResult ?: false)
                && (allFieldLiveData.passwordConfirmResult.value?.validatorResult ?: false)
                && (allFieldLiveData.nicknameResult.value?.validatorResult ?: false)
                && (allFieldLiveData.socialAccount.value?.validatorResult ?: false)
    }
}
