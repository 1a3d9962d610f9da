/*
 * Runnable posted after an announcement is picked; it scrolls the conversation to the message that
 * announcement quotes.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import chat.message.item.AnnouncementItem

class AnnounceMessageRunnable(
    private val fragment: ConversationFragment,
    private val listener: MessageActionListener,
    private val item: AnnouncementItem
) : Runnable {
    override fun run() {
        // The fragment's view is null after the view is destroyed, and the delayed post can still
        // fire then, so the scroll is skipped.
        if (fragment.view == null) {
            return
        }
        fragment.scrollToMessageIdFor(listener.fragment, item.quoteMessagePrimaryId, ConversationViewModel.LocateTarget.Announcement)
    }
}
