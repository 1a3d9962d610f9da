package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel.AllFieldResultLiveData
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.ValidatorResult

internal class AccountFieldObserver(
    private val submitEnabled: MediatorLiveData<Boolean>,
    private val allFieldLiveData: AllFieldResultLiveData
) : Observer<ValidatorResult> {
    /**
     * Elvis binds tighter than &&, so each null result falls back on its own. A null account,
     * password, confirm, nickname or social result disables submit. A null invite code does not.
     */
    override fun onChanged(result: ValidatorResult?) {
        submitEnabled.value =
            result?.isValidatorResult ?: false
                    && allFieldLiveData.passwordResult.value?.isValidatorResult ?: false
                    && allFieldLiveData.passwordConfirmResult.value?.isValidatorResult ?: false
                    && allFieldLiveData.nicknameResult.value?.isValidatorResult ?: false
                    && allFieldLiveData.inviteCodeResult.value?.isValidatorResult ?: true
                    && allFieldLiveData.socialAccount.value?.isValidatorResult ?: false
    }
}
