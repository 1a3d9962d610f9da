package app.ixretro.presentation.ui.entrance.forgetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

/**
 * Observes the password; true only when this new value and the confirmation's current value are
 * both valid. A null on either side counts as invalid.
 */
class FirstPasswordValidObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val data: LiveData<WidgetSingleLineTextInputBox.ValidatorResult>,
    private val otherData: LiveData<WidgetSingleLineTextInputBox.ValidatorResult>
) : Observer<WidgetSingleLineTextInputBox.ValidatorResult> {
    override fun onChanged(it: WidgetSingleLineTextInputBox.ValidatorResult?) {
        mediator.value = it?.isValidatorResult == true && otherData.value?.isValidatorResult == true
    }
}
