/*
 * Completion callback that drops its listener id from the view model's pending jobs, whatever the
 * throwable is.
 */
package app.ixretro.presentation.ui.main.chat.conversation

class ListenerRemover(
    private val listenerId: Long
) : (Throwable?) -> Unit {

    fun removeFromRegistry(throwable: Throwable?) {
        ConversationViewModel.pendingJobs.remove(listenerId)
    }

    override fun invoke(p1: Throwable?) {
        removeFromRegistry(p1)
    }
}
