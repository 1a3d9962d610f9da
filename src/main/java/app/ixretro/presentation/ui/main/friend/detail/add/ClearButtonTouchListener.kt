/*
 * Treats a press near the end edge of the field as a clear action while an end drawable is shown,
 * emptying the text on ACTION_DOWN and consuming only that event.
 */
package app.ixretro.presentation.ui.main.friend.detail.add

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

class ClearButtonTouchListener(
  private val editText: AppCompatEditText
) : View.OnTouchListener {
  override fun onTouch(v: View?, event: MotionEvent): Boolean {
    var clearResource = false
    // Index 2 is the end compound drawable, used as the clear button
    val availableClearButton = editText.compoundDrawables[2]

    if (availableClearButton != null) {
      val bounds = availableClearButton.bounds
      val isTouched = event.action == MotionEvent.ACTION_DOWN
      // For example, with a 600 px field and a 40 px icon, presses at x >= 540 qualify.
      val isOnClearButton = event.x >= editText.width - bounds.width() * 1.5
        && event.y <= editText.bottom - bounds.height()
      clearResource = isTouched and isOnClearButton
      if (clearResource) editText.setText("", TextView.BufferType.EDITABLE)
    }

    return clearResource
  }
}
