/*
 * Builds and shows themed one-button and two-button alert dialogs, taking the title and message
 * from either a string resource or a literal string. Each function fills an AlertDialog.Builder
 * and falls back to a dismiss-only listener when no click listener is given. It then shows the
 * dialog and only afterwards recolors its buttons, because the buttons are reached through the
 * dialog that show() returns.
 */
package app.alerts.consumers

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.ui.res.AppStrings
import app.AppStyles
import app.ui.res.ColorRes

private val dialogs = hashSetOf<AlertDialog>()

fun showDialog(
  context: Context,
  titleRes: Int = -1,
  titleStr: String = "",
  messageRes: Int = -1,
  messageStr: String = "",
  positiveRes: Int = AppStrings.defaultPositiveButton,
  isCancelable: Boolean = true,
  onPositiveButtonClickListener: DialogInterface.OnClickListener? = null,
  onDismissListener: DialogInterface.OnDismissListener? = null,
  rightButtonColor: Int = ColorRes.dialogRightButton,
  leftButtonColor: Int = ColorRes.dialogLeftButton,
) {
  // A null listener still gives a button that closes the dialog, through SingleDismissListener.
  val listener = onPositiveButtonClickListener ?: SingleDismissListener

  val builder = AlertDialog.Builder(context, AppStyles.alertDialogTheme)

  // -1 means no resource: titleRes -1 with titleStr "Hi" sets "Hi", while any other value is used
  // as a string resource id and titleStr is ignored.
  if (titleRes == -1) builder.setTitle(titleStr)
  else builder.setTitle(titleRes)

  if (messageRes == -1) builder.setMessage(messageStr)
  else builder.setMessage(messageRes)

  builder.setPositiveButton(positiveRes, listener)
  builder.setOnDismissListener(onDismissListener)
  builder.setCancelable(isCancelable)
  builder.show().setupTwoButtonColor(rightButtonColor, leftButtonColor)
}


fun showConfirmDialog(
  context: Context,
  titleRes: Int = -1,
  titleStr: String = "",
  messageRes: Int = -1,
  messageStr: String = "",
  positiveRes: Int,
  negativeRes: Int,
  onPositiveButtonClickListener: DialogInterface.OnClickListener? = null,
  onNegativeButtonClickListener: DialogInterface.OnClickListener? = null,
  onDismissListener: DialogInterface.OnDismissListener? = null,
  isCancelable: Boolean = true,
  rightButtonColor: Int = ColorRes.dialogRightButton,
  leftButtonColor: Int = ColorRes.dialogLeftButton,
) {
  // Missing listeners default to dismiss-only objects, so either button closes the dialog.
  val positiveListener = onPositiveButtonClickListener ?: PositiveDismissListener
  val negativeListener = onNegativeButtonClickListener ?: NegativeDismissListener

  val builder = AlertDialog.Builder(context, AppStyles.alertDialogTheme)

  if (titleRes == -1) builder.setTitle(titleStr)
  else builder.setTitle(titleRes)

  if (messageRes == -1) builder.setMessage(messageStr)
  else builder.setMessage(messageRes)

  builder.setCancelable(isCancelable).setPositiveButton(positiveRes, positiveListener)
    .setNegativeButton(negativeRes, negativeListener)
    .setOnDismissListener(onDismissListener)

  builder.show().setupTwoButtonColor(rightButtonColor, leftButtonColor)
}
