/*
 * Looks up three system services from a Context and casts each one to its type; every call asks
 * the Context again instead of caching the result.
 */
package app.di.provider

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator

/**
 * System services for the application component; ClipboardManagerProvider,
 * NotificationManagerProvider and VibratorProvider call these.
 */
class ClipboardProvidingModule {

    /**
     * The cast throws if getSystemService returns null or another type, so a missing service fails
     * at the provider.
     */
    fun clipboardManager(context: Context): ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun notificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun vibrator(context: Context): Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}
