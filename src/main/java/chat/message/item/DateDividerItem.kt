/*
 * Builds list entries that mark a change of calendar date between neighbouring dated items, each
 * keyed by the earlier item's timestamp.
 */
package chat.message.item

import kotlinx.datetime.LocalDateTime

data class DateDividerItem(val localDateTime: LocalDateTime) : ListItem {

    /**
     * The id embeds the full timestamp, not just the date, so DiffCallback treats dividers made
     * from different times as different items.
     */
    override val id: String = "date_divider_$localDateTime"

    companion object {
        /**
         * Returns a divider carrying current's time when current is last or the next item falls on
         * another day; for example, current on day 5 at 23:50 and next on day 6 at 00:10 give a
         * divider at day 5 23:50.
         */
        fun createIfDateChanged(current: DatedItem?, next: DatedItem?): DateDividerItem? {
            return when {
                current == null && next == null -> null
                current == null && next != null -> null
                current != null && next == null -> DateDividerItem(localDateTime = current.notifiedAt)
                else -> {
                    // A divider is needed only when the date part changes
                    val currentDate = current!!.notifiedAt.date
                    val nextDate = next!!.notifiedAt.date
                    if (currentDate != nextDate) {
                        DateDividerItem(localDateTime = current.notifiedAt)
                    } else {
                        null
                    }
                }
            }
        }
    }
}
