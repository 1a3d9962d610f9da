package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel.AllFieldResultLiveData
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox.ValidatorResult

internal class InviteCodeFieldObserver(
    private val submitEnabled: MediatorLiveData<Boolean>,
    private val allFieldLiveData: AllFieldResultLiveData
) : Observer<ValidatorResult> {
    /**
     * A null result here defaults to true, so invite code is optional. The other five results must
     * each be present and valid to enable submit.
     */
    override fun onChanged(result: ValidatorResult?) {
        submitEnabled.value = result?.isValidatorResult ?: true
                && (allFieldLiveData.accountResult.value?.isValidatorResult ?: false)
                && (allFieldLiveData.passwordResult.value?.isValidatorResult ?: false)
                && (allFieldLiveData.passwordConfirmResult.value?.isValidatorResult ?: false)
                && (allFieldLiveData.nicknameResult.value?.isValidatorResult ?: false)
                && (allFieldLiveData.socialAccount.value?.isValidatorResult ?: false)
    }
}
