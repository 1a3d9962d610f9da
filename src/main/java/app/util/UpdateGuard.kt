/*
 * Answers whether a remote update check should be skipped, and always answers no.
 */
package app.util

import android.content.Context

/**
 * Holds back no remote version check: its callers check only once one is due (the splash screen
 * once the forced-update deadline is reached, CheckUpdatesManager once the deadline is reached or
 * the reminder time has passed), and CheckUpdatesManager schedules the next reminder as soon as
 * its check starts, so testing the reminder here again would skip every optional check.
 */
object UpdateGuard {
    /**
     * Never reads context; every call returns false.
     */
    fun shouldSkip(context: Context): Boolean = false
}
