package app.util

import android.content.Context
import app.pelbebex.prefs.AppPreferencesImpl
import kotlinx.datetime.toInstant

/**
 * Holds back the remote version check until one is due: the forced-update deadline has been
 * reached or the reminder time UpdateScheduler set has passed (the same tests the splash screen and
 * CheckUpdatesManager make before checking).
 */
object UpdateGuard {
    fun shouldSkip(context: Context): Boolean {
        val preferences = AppPreferencesImpl(context)
        val now = DateTimeProvider.now()
        val deadlineReached = preferences.forceUpdateDeadlineTimestamp?.let { it.toInstant() <= now } ?: false
        val reminderDue = preferences.scheduledCheckUpdatesTimestamp?.let { now > it.toInstant() } ?: false
        return !deadlineReached && !reminderDue
    }
}
