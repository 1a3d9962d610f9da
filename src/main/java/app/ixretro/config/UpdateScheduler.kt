package app.ixretro.config

import android.annotation.SuppressLint
import app.fileserver.NetworkModule
import app.pelbebex.prefs.AppPreferences
import p.b.c
import p.b.e
import p.b.f
import p.b.g_2

class UpdateScheduler(
    private val pelbeBexPreferenceFeature: AppPreferences
) {
    // Reuses the stored deadline if it can be read, otherwise computes a new one; the result is stored either way.
    fun createUpdateWork(deadlineDays: Long): e {
        val tt = pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp2?.let { g_2.b(it) }
            ?: NetworkModule.instance.run {
                f.c(provideRetrofit(), deadlineDays, c.a.a(), provideClient())
            }
        // Overwrites the key the deadline was read from with the resolved value, so a later call
        // reads this same deadline back.
        pelbeBexPreferenceFeature.forceUpdateDeadlineTimestamp = tt.toString()
        return tt
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun scheduleReminder() {
        // Stores the string form of the scheduled result, so whatever it holds must survive
        // toString.
        val rr = g_2.a(
            NetworkModule.instance.provideRetrofit(),
            3,
            c.a.b()
        )
        pelbeBexPreferenceFeature.scheduledCheckUpdatesTimestamp = rr.toString()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun saveVersion(
        version: String,
        deadlineDays: Long = 7
    ) {
        // Writes the deadline twice: createUpdateWork already stores it, and this apply sets the
        // same value again right after.
        pelbeBexPreferenceFeature.apply {
            forceUpdateVersion = version
            forceUpdateDeadlineTimestamp =
                createUpdateWork(deadlineDays).toString()
        }
    }
}
