/*
 * Extensions that recolor an already shown AlertDialog's negative (left) and positive (right)
 * buttons from color resource ids and remove their background drawables.
 */
package app.alerts.consumers

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import androidx.core.content.ContextCompat

fun AlertDialog.setupLeftButtonColor(res: Int) {
  val button: Button = getButton(DialogInterface.BUTTON_NEGATIVE)
  button.setTextColor(ContextCompat.getColor(button.context, res))
  button.background = null
}

fun AlertDialog.setupRightButtonColor(res: Int) {
  val button: Button = getButton(DialogInterface.BUTTON_POSITIVE)
  button.setTextColor(ContextCompat.getColor(button.context, res))
  button.background = null
}

/**
 * Right means the positive button and left the negative, in argument order.
 */
fun AlertDialog.setupTwoButtonColor(rightRes: Int, leftRes: Int) {
  setupRightButtonColor(rightRes)
  setupLeftButtonColor(leftRes)
}
