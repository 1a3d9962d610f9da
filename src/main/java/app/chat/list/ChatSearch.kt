/*
 * Builds the sectioned result list for a chat search query from users, groups and messages that
 * already matched. search joins three sections, and each one starts with a SearchHeader or is left
 * out entirely when its input is empty. Friends and groups are ordered through partitionByDigit
 * and sortAndMerge, show three rows inline, add a footer holding every match when there are more,
 * and end with EmptySearch. Messages are bucketed per group, collapsed when a group has several
 * hits, and ordered newest first through MessageSorter and the TimedMessage contract.
 */
package app.chat.list

import kotlinx.datetime.toJavaLocalDateTime
import app.ui.res.AppStrings
import app.alerts.consumers.partitionByDigit
import app.alerts.consumers.sortAndMerge
import app.alerts.consumers.TextUtils
import app.alerts.consumers.formatNumber
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.UserEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity
import java.time.LocalDateTime

object ChatSearch {

    /**
     * Avatar, title and member count come from the group, and the time comes from the message's
     * notifiedAt converted to java.time; isGroup is true only for GroupType.Multiple.
     */
    fun createMessageItem(
        queryString: String,
        group: GroupEntity,
        m: MessageEntity
    ): SearchResultItem.ChatHistorySearchSingle = SearchResultItem.ChatHistorySearchSingle(
        messageId = m.messageId,
        groupId = m.groupId,
        photoUrl = group.avatar,
        queryString = queryString,
        searchedMessage = m.content,
        title = group.title,
        memberCount = group.memberCount,
        isGroup = group.groupType == GroupType.Multiple,
        time = m.notifiedAt.toJavaLocalDateTime()
    )

    /**
     * Sections always come in the order friends, groups, chat history; a section with no input
     * adds nothing, so three empty inputs yield an empty list.
     */
    fun search(
        queryString: String,
        userSearch: List<UserEntity>,
        groupSearch: List<GroupEntity>,
        messageSearch: List<MessageWithTransceiverAndGroupEntity>
    ): List<SearchResultItem> {
        val searchResults = mutableListOf<SearchResultItem>()
        searchResults.addAll(searchUsers(queryString, userSearch))
        searchResults.addAll(searchGroups(queryString, groupSearch))
        searchResults.addAll(searchMessages(queryString, messageSearch))
        return searchResults
    }

    fun searchMessages(
        queryString: String,
        messages: List<MessageWithTransceiverAndGroupEntity>
    ): List<SearchResultItem> {
        // No input means no header either, so a section title never appears over nothing.
        if (messages.isEmpty()) return mutableListOf()

        val searchResults = mutableListOf<SearchResultItem>()
        searchResults.add(SearchResultItem.SearchHeader(AppStrings.chatHistoryHeader))

        // Buckets are keyed by the GroupEntity itself, so messages fall together only when their
        // group entities compare equal.
        messages.groupBy { it.transceiverWithGroup.group }
            .mapValues { it.value.map { m -> m.message } }
            .map { (group, groupedMessages) ->
                if (groupedMessages.size == 1) {
                    // Only one message found in a group
                    createMessageItem(
                        queryString = queryString,
                        group = group,
                        m = groupedMessages.first()
                    )
                } else {
                    // More than one message found in a group
                    val sortedMessages = groupedMessages
                        .map { m -> createMessageItem(queryString, group, m) }
                        .sortedWith(TimeDescComparator())
                    // Because sortedMessages is newest first, the collapsed item takes the newest
                    // hit's time; e.g. hits at 10:00, 12:00 and 11:00 sort to 12:00, 11:00, 10:00
                    // and the item shows 12:00.
                    SearchResultItem.ChatHistorySearchMultiple(
                        messages = sortedMessages,
                        photoUrl = group.avatar,
                        queryString = queryString,
                        title = group.title,
                        time = sortedMessages.first().time
                    )
                }
            }.let {
                // Single and collapsed items are then ordered together by that time, newest first,
                // so a group with several hits ranks by its latest one.
                searchResults.addAll(MessageSorter.sortByTime(it))
            }

        return searchResults
    }

    fun searchUsers(
        queryString: String,
        users: List<UserEntity>
    ): List<SearchResultItem> {
        if (users.isEmpty()) return mutableListOf()

        val searchResults = mutableListOf<SearchResultItem>()
        searchResults.add(SearchResultItem.SearchHeader(AppStrings.friendsHeader))

        val searchItems = users.map {
            SearchResultItem.FriendSearch(
                firstLetter = TextUtils.getPinyinFirstLetter(it.nickname),
                userId = it.userId,
                nickname = it.nickname,
                queryString = queryString,
                photoUrl = it.avatar
            )
        }.let {
            // The items are split by partitionByDigit and rejoined by sortAndMerge; the merged
            // order decides which three friends appear inline.
            partitionByDigit(it)
        }.let { (digits, normals) ->
            sortAndMerge(digits, normals)
        }

        // Only the first three friends are shown inline; more than three adds a footer carrying
        // every match, including the three already shown.
        val firstPage = searchItems.take(3)
        // For example, five matches give three inline rows plus a footer of five items, while
        // exactly three give three rows and no footer.
        val hasMore = searchItems.size > 3

        if (hasMore) {
            searchResults.addAll(firstPage)

            val more = searchItems.map { it.toMoreItem() }
            searchResults.add(SearchResultItem.FriendFooter(queryString, more))
        } else {
            searchResults.addAll(searchItems)
        }

        // Every non-empty friend or group section ends with the shared EmptySearch marker item.
        searchResults.add(SearchResultItem.EmptySearch)
        return searchResults
    }

    fun searchGroups(
        queryString: String,
        groups: List<GroupEntity>
    ): List<SearchResultItem> {
        if (groups.isEmpty()) return mutableListOf()

        val searchResults = mutableListOf<SearchResultItem>()
        searchResults.add(SearchResultItem.SearchHeader(AppStrings.groupsHeader))

        val searchItems = groups.map {
            // The formatted member count is appended after the title is truncated to 12, so the
            // count itself is never cut; firstLetter still uses the untruncated title.
            val memberCount = "(${it.memberCount.formatNumber()})"
            val title = TextUtils.truncateWithEllipsis(it.title, 12) + memberCount
            SearchResultItem.GroupSearch(
                firstLetter = TextUtils.getPinyinFirstLetter(it.title),
                groupId = it.groupId,
                groupTitle = title,
                queryString = queryString,
                photoUrl = it.avatar
            )
        }.let {
            partitionByDigit(it)
        }.let { (digits, normals) ->
            sortAndMerge(digits, normals)
        }

        // Groups follow the same paging rule as friends: three inline, plus a GroupFooter carrying
        // all matches when there are more than three.
        val firstPage = searchItems.take(3)
        val hasMore = searchItems.size > 3

        if (hasMore) {
            searchResults.addAll(firstPage)

            val more = searchItems.map { it.toMoreItem() }
            searchResults.add(SearchResultItem.GroupFooter(queryString, more))
        } else {
            searchResults.addAll(searchItems)
        }

        searchResults.add(SearchResultItem.EmptySearch)
        return searchResults
    }

    /**
     * Both arguments are cast to ChatHistorySearchSingle, so this comparator is only given lists
     * of that type, as in searchMessages.
     */
    private class TimeDescComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as SearchResultItem.ChatHistorySearchSingle
            o2 as SearchResultItem.ChatHistorySearchSingle

            // Comparing o2 to o1 reverses natural order to give descending time; equal times
            // return 0, and the stable sortedWith keeps their input order.
            return o2.time.compareTo(o1.time)
        }
    }

    /**
     * Sorts anything exposing a time newest first, which lets single and collapsed message results
     * be ordered in one pass.
     */
    object MessageSorter {

        fun <T : TimedMessage> sortByTime(messages: List<T>): List<T> {
            return messages.sortedWith(MessageTimeComparator())
        }

        private class MessageTimeComparator<T : TimedMessage> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int = o2.time.compareTo(o1.time)
        }
    }

    /**
     * Every result passed to sortByTime exposes this java.time LocalDateTime, which
     * MessageTimeComparator compares.
     */
    interface TimedMessage {
        val time: LocalDateTime
    }
}
