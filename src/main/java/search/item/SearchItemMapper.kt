/*
 * Turns message search results, each destructured into a message and its transceiver, into adapter
 * rows. It produces one count header followed by one Item per result, in input order. Every Item
 * carries the same query string.
 */
package search.item

import android.content.Context
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.ui.res.AppStrings

object SearchItemMapper {

    /**
     * Returns the result of buildItems unchanged.
     */
    fun search(context: Context, queryString: String, messageSearch: List<MessageWithTransceiverEntity>): List<SearchItem> {
        return buildItems(context, queryString, messageSearch)
    }

    fun buildItems(context: Context, queryString: String, messageSearch: List<MessageWithTransceiverEntity>): List<SearchItem> {
        return buildList {
            // Empty results give an empty list, with no header.
            if (messageSearch.isEmpty()) return@buildList
            // The count is appended directly after the resource text, so three results add "3"
            // with no separator.
            add(SearchItem.Header(context.getString(AppStrings.searchResultCount) + messageSearch.size))
            messageSearch.forEach {
                (message, transceiver) ->
                add(SearchItem.Item(
                    photoUrl = transceiver.displayAvatar,
                    messageId = message.messageId,
                    groupId = message.groupId,
                    queryString = queryString,
                    searchedMessage = message.content,
                    title = transceiver.displayName,
                    time = message.notifiedAt
                )
                )
            }
        }
    }
}
