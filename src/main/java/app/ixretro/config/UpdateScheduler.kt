/*
 * Stores update timing in AppPreferences as ISO instant strings. saveVersion records a
 * forced-update version together with its deadline, and scheduleReminder records when the next
 * update check is due.
 */
package app.ixretro.config

import kotlinx.datetime.toInstant
import kotlinx.datetime.plus
import kotlinx.datetime.Instant
import kotlinx.datetime.DateTimeUnit
import app.util.DateTimeProvider
import android.annotation.SuppressLint
import app.pelbebex.prefs.AppPreferences

class UpdateScheduler(
    private val pelbeBexPreferenceFeature: AppPreferences
) {
    // Reuses the stored deadline if it can be read, otherwise computes a new one; the result is stored either way.
    fun createUpdateWork(deadlineDays: Long): Instant {
        // For example, with no stored deadline and deadlineDays 7, the deadline becomes now plus
        // seven calendar days in the provider's time zone.
        val tt = pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp?.let { it.toInstant() }
            ?: DateTimeProvider.now().plus(deadlineDays, DateTimeUnit.DAY, DateTimeProvider.timeZone())
        pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp = tt.toString()
        return tt
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun scheduleReminder() {
        // Adds three hours as a fixed duration, with no time zone involved.
        val rr = DateTimeProvider.now().plus(3, DateTimeUnit.HOUR)
        pelbeBexPreferenceFeature.scheduledCheckUpdatesTimestamp = rr.toString()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun saveVersion(
        version: String,
        deadlineDays: Long = 7
    ) {
        pelbeBexPreferenceFeature.apply {
            forceUpdateVersion = version
            forceUpdateDeadlineTimestamp =
                createUpdateWork(deadlineDays).toString()
        }
    }
}
