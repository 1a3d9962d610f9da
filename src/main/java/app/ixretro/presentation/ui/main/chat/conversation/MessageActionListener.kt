/*
 * Callback for the announcement popup. Clicking an announcement closes the popup and then scrolls
 * to its quoted message, and the message click tells the view model not to show that announcement
 * again.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import android.content.DialogInterface
import chat.message.item.AnnouncementItem
import app.ixretro.presentation.widget.popup.announcement.AnnouncementCallback

class MessageActionListener(val fragment: ConversationFragment) : AnnouncementCallback {
    override fun onItemClick(dialog: DialogInterface, item: AnnouncementItem) {
        dialog.dismiss()
        // Posting on the root view with a 10 ms delay runs the scroll on a later main-thread pass,
        // after dismiss has returned.
        fragment.getViewBindingFor().root.postDelayed(
            AnnounceMessageRunnable(fragment, this@MessageActionListener, item), 10
        )
    }

    override fun onMessageClick(dialog: DialogInterface, messageId: String) {
        fragment.getViewModelFor().onClickAnnouncementDoNotShowAgain(messageId)
    }
}
