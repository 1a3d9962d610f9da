/*
 * Shows a tinted clear icon at the field's end while it has focus and removes it on blur, which
 * enables ClearButtonTouchListener.
 */
package app.ixretro.presentation.ui.main.friend.detail.add

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.ixretro.presentation.R

class EditTextFocusListener(
  private val editText: AppCompatEditText,
  private val fragment: AddContactFragment
) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (hasFocus) {
      // mutate gives this drawable its own state, so the tint does not affect other uses of
      // ic_clear.
      val drawable: Drawable? = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_clear)?.mutate()?.apply {
        setTint(ContextCompat.getColor(fragment.requireContext(), R.color.clear_icon_tint))
      }
      editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    } else {
      editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
  }
}
