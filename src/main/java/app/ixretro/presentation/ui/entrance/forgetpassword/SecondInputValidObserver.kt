package app.ixretro.presentation.ui.entrance.forgetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

/**
 * Observes the second input; enabled only when this new value and the first source's current value
 * are both valid. A null on either side yields false.
 */
class SecondInputValidObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val data: LiveData<WidgetSingleLineTextInputBox.ValidatorResult>,
    private val otherData: LiveData<WidgetSingleLineTextInputBox.ValidatorResult>
) : Observer<WidgetSingleLineTextInputBox.ValidatorResult> {
    override fun onChanged(it: WidgetSingleLineTextInputBox.ValidatorResult?) {
        mediator.value = it?.isValidatorResult == true && data.value?.isValidatorResult == true
    }
}
