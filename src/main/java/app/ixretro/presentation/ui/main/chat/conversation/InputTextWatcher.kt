/*
 * Text watcher on the message input that updates the send button and two layer groups after every
 * edit.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.ui.res.AppDrawables
import app.ixretro.presentation.binding.SearchFormBinding

class InputTextWatcher(private val binding: SearchFormBinding) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Empty means no characters, and effectively empty also covers whitespace only. For
        // example, "  " shows the send button but leaves it disabled, with the disabled
        // background.
        val isEmpty = editable == null || editable.isEmpty()
        val isEffectiveEmpty = editable == null || editable.isBlank()

        binding.imageButton.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.imageButton.isEnabled = if (isEffectiveEmpty) false else true

        binding.imageButton.setBackgroundResource(
            if (isEffectiveEmpty) AppDrawables.bg_send_disabled else AppDrawables.bg_send_enabled
        )
        // layerGroup shows only while the input has no characters, the opposite of the send
        // button, and layerGroup1 is hidden on every change.
        binding.layerGroup.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.layerGroup1.visibility = View.GONE
    }

    /**
     * Only afterTextChanged reacts. The interface requires the other two callbacks.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
