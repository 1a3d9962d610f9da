/*
 * Recomputes the submit flag each time the password field's validation result changes, by ANDing
 * that result with the latest results of the other five fields.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel.AllFieldResultLiveData
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextValidatorResult

internal class PasswordFieldObserver(
    private val submitEnabled: MediatorLiveData<Boolean>,
    private val allFieldLiveData: AllFieldResultLiveData
) : Observer<TextValidatorResult> {
    override fun onChanged(result: TextValidatorResult?) {
        // A change here does not re-run the confirmation check. The stored passwordConfirmResult
        // is used as it is, and a missing result counts as false, except the invite code, which
        // counts as true.
        submitEnabled.value =
            result?.validatorResult ?: false
                    && allFieldLiveData.accountResult.value?.validatorResult ?: false
                    && allFieldLiveData.passwordConfirmResult.value?.validatorResult ?: false
                    && allFieldLiveData.nicknameResult.value?.validatorResult ?: false
                    && allFieldLiveData.inviteCodeResult.value?.validatorResult ?: true
                    && allFieldLiveData.socialAccount.value?.validatorResult ?: false
    }
}
