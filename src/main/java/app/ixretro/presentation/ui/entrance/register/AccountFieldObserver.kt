/*
 * Recomputes the register form's submit flag each time the account field's validation result
 * changes, by ANDing that result with the latest results of the other five fields.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel.AllFieldResultLiveData
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.TextValidatorResult

internal class AccountFieldObserver(
    private val submitEnabled: MediatorLiveData<Boolean>,
    private val allFieldLiveData: AllFieldResultLiveData
) : Observer<TextValidatorResult> {
    override fun onChanged(result: TextValidatorResult?) {
        // Elvis binds tighter than &&, so each term reads (value ?: default). Any field without a
        // result yet blocks submit, except the invite code, which counts as passing until it
        // emits.
        submitEnabled.value =
            result?.validatorResult ?: false
                    && allFieldLiveData.passwordResult.value?.validatorResult ?: false
                    && allFieldLiveData.passwordConfirmResult.value?.validatorResult ?: false
                    && allFieldLiveData.nicknameResult.value?.validatorResult ?: false
                    && allFieldLiveData.inviteCodeResult.value?.validatorResult ?: true
                    && allFieldLiveData.socialAccount.value?.validatorResult ?: false
    }
}
