package kit.michelangelo.core.interaction

import android.app.Activity

/**
 * Shows the picker's alerts in the host app's style, when the app binds one.
 */
interface AlertDialogProvider {
    fun showAlert(activity: Activity, message: String, positiveText: String)
}
