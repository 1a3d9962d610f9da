/*
 * Sealed choice between fetching messages remotely, with an optional force flag, and fetching
 * within a TimeRange.
 */
package app.pelbebex.core.data.chat

sealed class FetchMessagesStrategy {
    data class RemoteFetchMessagesStrategy(
        val force: Boolean = false
    ) : FetchMessagesStrategy()

    data class TimeRangeFetchMessagesStrategy(
        val timeRange: TimeRange
    ) : FetchMessagesStrategy()
}
