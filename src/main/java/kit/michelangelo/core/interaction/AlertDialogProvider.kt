/*
 * Lets the host app supply how the picker shows a one-button alert.
 */
package kit.michelangelo.core.interaction

import android.content.Context

/**
 * Shows the picker's alerts in the host app's style, when the app binds one.
 */
interface AlertDialogProvider {
    fun showAlert(context: Context, message: String, positiveText: String)
}
