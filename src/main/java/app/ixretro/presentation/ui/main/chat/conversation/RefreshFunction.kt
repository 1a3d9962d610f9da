/*
 * Wraps the conversation adapter's refresh call as a no-argument function.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.chat.adapter.ConversationAdapter

class RefreshFunction (private val adapter: ConversationAdapter) : () -> Unit {
    override fun invoke() {
        adapter.refresh()
    }
}
