package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel.AllFieldResultLiveData
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.ValidatorResult

internal class PasswordFieldObserver(
    private val submitEnabled: MediatorLiveData<Boolean>,
    private val allFieldLiveData: AllFieldResultLiveData
) : Observer<ValidatorResult> {
    /**
     * Elvis binds tighter than &&, so each term falls back on its own. Every field must be valid
     * except invite code, whose missing value counts as valid.
     */
    override fun onChanged(result: ValidatorResult?) {
        submitEnabled.value =
            result?.isValidatorResult ?: false
                    && allFieldLiveData.accountResult.value?.isValidatorResult ?: false
                    && allFieldLiveData.passwordConfirmResult.value?.isValidatorResult ?: false
                    && allFieldLiveData.nicknameResult.value?.isValidatorResult ?: false
                    && allFieldLiveData.inviteCodeResult.value?.isValidatorResult ?: true
                    && allFieldLiveData.socialAccount.value?.isValidatorResult ?: false
    }
}
