/*
 * Only one Dialog exists at a time. release returns early while one is showing or the activity is
 * finishing, and clear dismisses it and drops the reference, so the next release builds a fresh
 * one.
 */
package app.ixretro.presentation.widget.validator

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The activity's blocking loading indicator: release() shows it while a request runs, clear()
 * takes it away.
 */
class AlertViewModel(private val activity: Activity) {

    private var dialog: Dialog? = null

    fun release() {
        if (dialog?.isShowing == true || activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            // The back key cannot close the dialog; clear has to.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun clear() {
        dialog?.dismiss()
        dialog = null
    }
}
