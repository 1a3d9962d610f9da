package app.chat.search.adapter

import app.chat.list.ChatItem
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The chat list keeps a chat's row while its unread count, last message or mute state changes. */
class ChatHistoryDiffCallbackTest {
    private val chat = ChatItem("g1", "", "hi", "Hikers", LocalDateTime(2026, 1, 1, 9, 0), false, 3, 0, true, "", false, false)

    @Test
    fun aChangedChatIsTheSameRowWithNewContents() {
        val changed = chat.copy(unreadMessageCount = 2, lastMessage = "see you", isMute = true)
        assertTrue(ChatHistoryAdapter.ChatHistoryDiffCallback.areItemsTheSame(chat, changed))
        assertFalse(ChatHistoryAdapter.ChatHistoryDiffCallback.areContentsTheSame(chat, changed))
        assertFalse(ChatHistoryAdapter.ChatHistoryDiffCallback.areItemsTheSame(chat, chat.copy(id = "g2")))
    }
}
