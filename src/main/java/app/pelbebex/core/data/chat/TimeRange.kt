/*
 * Holds start and end Long timestamps; nothing checks that start is not after end.
 */
package app.pelbebex.core.data.chat

data class TimeRange(
    val startTimestamp: Long,
    val endTimestamp: Long
)
