/*
 * Observer for the first of two validated inputs; it sets the shared mediator to whether both
 * inputs currently pass validation.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

class FirstInputValidObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val data: LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>,
    private val otherData: LiveData<WidgetSingleLineTextInputBox.TextValidatorResult>
) : Observer<WidgetSingleLineTextInputBox.TextValidatorResult> {
    override fun onChanged(it: WidgetSingleLineTextInputBox.TextValidatorResult?) {
        // A null on either side counts as failing, so the flag stays false until both validators
        // report true.
        mediator.value = it?.validatorResult == true && otherData.value?.validatorResult == true
    }
}
