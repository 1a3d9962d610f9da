/*
 * Receives taps on an announcement item or its message text, with the dialog they came from.
 */
package app.ixretro.presentation.widget.popup.announcement

import android.content.DialogInterface
import chat.message.item.AnnouncementItem

interface AnnouncementCallback {
    fun onItemClick(dialog: DialogInterface, item: AnnouncementItem)
    fun onMessageClick(dialog: DialogInterface, messageId: String)
}
