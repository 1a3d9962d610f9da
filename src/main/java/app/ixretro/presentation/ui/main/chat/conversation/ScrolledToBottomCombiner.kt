/*
 * Decides whether the conversation counts as scrolled to the bottom, publishes that to live data,
 * and returns whether a gated action may proceed.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ScrolledToBottomCombiner(
    private val lastViewedLiveData: LiveData<Long?>,
    private val scrolledToBottomLiveData: MutableLiveData<Boolean>
) {

    fun combine(scrolledResult: Pair<Boolean, Long?>, enabled: Boolean): Boolean {
        val scrolledToBottom = scrolledResult.first
        val latestMessageRev = scrolledResult.second

        val lastViewed = lastViewedLiveData.value

        // Counts as scrolled to bottom when the latest message is already the last viewed one
        val scrolledToBottomOrLatest = latestMessageRev == lastViewed || scrolledToBottom

        scrolledToBottomLiveData.value = scrolledToBottomOrLatest

        // Example: scrolled false, revision 5, last viewed 5 and enabled true give true. With
        // revision null and last viewed null, the live data gets true but the result is false.
        return scrolledToBottomOrLatest && latestMessageRev != null && enabled
    }
}
