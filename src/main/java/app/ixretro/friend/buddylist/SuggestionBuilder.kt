/*
 * Turns user and group search results into flat lists of rows for a friend search screen and for
 * an indexed contact list. build makes the search view: a groups section, then a spacer only when
 * both result lists have entries, then a users section. Each section is a string header, at most
 * three rows, and a footer listing every item when there are more. userSuggestions and
 * groupSuggestions instead make index sub-layer items keyed by a pinyin first letter, split them
 * with partitionByDigit, and return letter-headed groups followed by one '#'-headed group. The
 * object holds no state, so its methods can be called in any order.
 */
package app.ixretro.friend.buddylist

import app.chat.entity.GroupEntity
import app.chat.entity.UserEntity
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.friend.model.item.FriendListItem
import app.friend.model.item.FriendListItem.EmptyItem
import app.friend.model.item.FriendListItem.FriendFooter
import app.friend.model.item.FriendListItem.FriendItem
import app.friend.model.item.FriendListItem.GroupFooter
import app.friend.model.item.FriendListItem.GroupItem
import app.friend.model.item.FriendListItem.Header as StringResHeaderItem
import app.friend.model.item.IndexItem
import app.friend.model.item.IndexItem.ItemGroupSubLayer as GroupSubLayerItem
import app.friend.model.item.IndexItem.Header as LetterHeader
import app.friend.model.item.IndexItem.ItemUserSubLayer as UserSubLayerItem
import app.alerts.consumers.partitionAndSort
import app.alerts.consumers.partitionByDigit
import app.alerts.consumers.TextUtils

object SuggestionBuilder {

    fun build(
        queryString: String,
        userSearch: List<UserEntity>,
        groupSearch: List<GroupEntity>
    ): List<FriendListItem> {

        val suggestionList = mutableListOf<FriendListItem>()
        suggestionList.addAll(buildGroupItems(queryString, groupSearch))

        // EmptyItem only separates two sections. If just one list has entries no separator is
        // added, and if both are empty the whole result is empty.
        if (groupSearch.isNotEmpty() && userSearch.isNotEmpty()) {
            suggestionList.add(EmptyItem)
        }

        suggestionList.addAll(buildUserItems(queryString, userSearch))

        return suggestionList
    }


    fun groupByInitial(list: List<IndexItem>): List<IndexItem> {
        val result = mutableListOf<IndexItem>()
        // sortedBy is stable, so items sharing a letter keep the caller's order. groupBy keeps
        // keys in first-seen order, so headers come out ascending: first letters B, A, B give
        // header A, one item, header B, two items.
        val grouped = list.sortedBy { it.firstLetter }
            .groupBy { it.firstLetter }

        // Each distinct letter gets exactly one LetterHeader, placed directly before that letter's
        // items.
        grouped.forEach { (letter, items) ->
            result.add(LetterHeader('_', letter, ColorRes.background, ColorRes.divider))
            result.addAll(items)
        }
        return result
    }

    fun prependHeader(list: List<IndexItem>): List<IndexItem> {
        val result = list.toMutableList()
        // An empty list stays empty, so no lone '#' header is shown.
        if (result.isNotEmpty()) {
            result.add(
                0,
                LetterHeader('_', '#', ColorRes.background, ColorRes.divider)
            )
        }
        return result
    }

    /* ------- user suggestions ------- */
    fun userSuggestions(users: List<UserEntity>): List<IndexItem> {
        val result = mutableListOf<IndexItem>()
        val subItems = users.map {
            // The index letter comes from the nickname, which is also the field both partitions
            // are sorted by.
            UserSubLayerItem(
                TextUtils.getPinyinFirstLetter(it.nickname),
                "",
                it.userId,
                it.avatar,
                it.avatarThumbnail,
                it.username,
                it.nickname
            )
        }
        // partition.first becomes the letter groups and partition.second goes under '#'. Each half
        // is sorted by nickname first, and the stable sort in groupByInitial keeps that nickname
        // order within each letter.
        val partition = partitionByDigit(subItems)

        // First group, [A, B, C ...]
        result.addAll(
            groupByInitial(
                partition.first.sortedBy { it.userNickname }
            )
        )

        // Second group, [#]
        result.addAll(
            prependHeader(
                partition.second.sortedBy { it.userNickname }
            )
        )

        return result
    }

    /* ------- group suggestions ------- */

    fun groupSuggestions(groups: List<GroupEntity>): List<IndexItem> {
        val result = mutableListOf<IndexItem>()
        val subItems = groups.map {
            // The index letter and the sort key both come from the group title.
            GroupSubLayerItem(
                TextUtils.getPinyinFirstLetter(it.title),
                "",
                it.groupId,
                it.avatar,
                it.avatarThumbnail,
                it.title,
                it.memberCount
            )
        }
        val partition = partitionByDigit(subItems)

        // First group, [A, B, C ...]
        result.addAll(
            groupByInitial(
                partition.first.sortedBy { it.groupName }
            )
        )

        // Second group, [#]
        result.addAll(
            prependHeader(
                partition.second.sortedBy { it.groupName }
            )
        )

        return result
    }

    fun buildUserItems(queryString: String, users: List<UserEntity>): List<FriendListItem> {
        val itemList = mutableListOf<FriendListItem>()
        if (users.isNotEmpty()) {
            // The header is added only when there are users, so no search leaves an empty Friends
            // section.
            itemList.add(StringResHeaderItem(AppStrings.friendsHeader))
            val friendItems = users.map {
                FriendItem(
                    TextUtils.getPinyinFirstLetter(it.nickname),
                    it.userId,
                    it.nickname,
                    queryString,
                    it.avatar
                )
            }
            // Split
            val partitioned = partitionAndSort(friendItems)
            // With three or fewer rows, all of them show and there is no footer. With five, rows 0
            // to 2 show and the footer's moreList holds all five, including the three already
            // shown.
            if (partitioned.size <= 3) {
                itemList.addAll(partitioned)
            } else {
                itemList.addAll(partitioned.subList(0, 3))
                itemList.add(
                    FriendFooter(
                        queryString = queryString,
                        moreList = partitioned.map { it.toMoreItem() }
                    )
                )
            }
        }

        return itemList
    }

    fun buildGroupItems(queryString: String, groups: List<GroupEntity>): List<FriendListItem> {
        val itemList = mutableListOf<FriendListItem>()
        if (groups.isNotEmpty()) {
            itemList.add(StringResHeaderItem(AppStrings.groupsHeader))
            val groupItems = groups.map {
                // The display text joins title and member count, so title Team with 12 members
                // reads "Team(12)". queryString is passed to every row.
                GroupItem(
                    TextUtils.getPinyinFirstLetter(it.title),
                    it.groupId,
                    "${it.title}(${it.memberCount})",
                    queryString,
                    it.avatar
                )
            }

            // Split
            val partitioned = partitionAndSort(groupItems)
            // Same three-row cutoff as users: a fourth group moves every group into the
            // GroupFooter's moreList.
            if (partitioned.size <= 3) {
                itemList.addAll(partitioned)
            } else {
                itemList.addAll(partitioned.subList(0, 3))
                itemList.add(
                    GroupFooter(
                        queryString = queryString,
                        moreList = partitioned.map { it.toMoreItem() }
                    )
                )
            }
        }

        return itemList
    }


}
