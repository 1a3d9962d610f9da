/*
 * Registers four notification channels on Android 8.0 and later, one for each combination of sound
 * on or off and vibration on or off. ensureChannels chooses the path by API level,
 * registerChannels supplies the fixed IDs, and buildChannel configures each high-importance
 * channel. On older versions no channel is created.
 */
package app.notification.channels

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

class NotificationChannels {
    companion object {
        fun ensureChannels(
            context: Context,
            notificationManager: NotificationManager
        ) = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> registerChannels(context, notificationManager)
            else -> Unit
        }

        @TargetApi(26)
        private fun registerChannels(context: Context, manager: NotificationManager) {
            // Registering an ID that already exists leaves the user's sound and vibration settings
            // unchanged, so changes to buildChannel only take effect on new installs or under new
            // IDs.
            manager.createNotificationChannels(
                arrayOf(
                    buildChannel(context, "channelid.son.von", "S_open,V_open", true, true),
                    buildChannel(context, "channelid.son.voff", "S_open,V_close", true, false),
                    buildChannel(context, "channelid.soff.von", "S_close,V_open", false, true),
                    buildChannel(context, "channelid.soff.voff", "S_close,V_close", false, false),
                ).toList()
            )
        }

        fun buildChannel(
            context: Context,
            id: String,
            name: CharSequence,
            sound: Boolean,
            vibrate: Boolean
        ) = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
            .apply {
                description = "description"
                // Points at the raw resource named background inside this app's package.
                val soundUri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.packageName)
                    .appendPath("raw")
                    .appendPath("background")
                    .build()
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                enableVibration(vibrate)
                // The pattern alternates off and on: wait 300 ms, vibrate 600 ms, and repeat once.
                vibrationPattern = if (vibrate) longArrayOf(300, 600, 300, 600) else null
                setSound(if (sound) soundUri else null, audioAttributes)
            }
    }
}
