/*
 * Cancels a group's posted notifications by matching each active notification's tag against the
 * group id.
 */
package app.pelbebex.core.data.notification

import android.app.NotificationManager

/** Removes the notifications shown for a group: those posted with the group id as their tag. */
class ChatNotificationManager(private val notificationManager: NotificationManager) {
    fun cancelNotification(groupId: String) {
        // activeNotifications lists only this app's notifications; ones posted with no tag never
        // match a group id.
        notificationManager.activeNotifications
            .filter { it.tag == groupId }
            .forEach { notificationManager.cancel(it.tag, it.id) }
    }
}
