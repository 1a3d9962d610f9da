/*
 * Models the list's rows: either a titled header, or a matched message with its ids, avatar,
 * query, text and time.
 */
package search.item

import kotlinx.datetime.LocalDateTime

sealed class SearchItem {
    data class Item(
        val messageId: String,
        val groupId: String,
        val photoUrl: String,
        val queryString: String,
        val searchedMessage: String,
        val title: String,
        val time: LocalDateTime
    ) : SearchItem()

    data class Header(val title: String) : SearchItem()
}
