/*
 * Turns a user list into the rows and jump letters of an alphabetical contact index. buildUiState
 * splits users by whether their first letter is a digit and sorts each group. It lays out
 * letter-headed sections for the non-digit users, appends every digit user under one '#' section,
 * then reads the letter entries off the header positions. Each row's letterMappingIndex is its
 * section header's ordinal, which is also that section's position in the letter list, so headers
 * must be numbered 0, 1, 2… in row order.
 */
package app.ixretro.presentation.ui.main.chat.add.direct.index

import app.chat.entity.UserEntity
import app.ui.res.ColorRes
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupViewModel
import app.alerts.consumers.TextUtils

/**
 * Builds the alpha-index with a '#' header, contact list, and an ordered list of
 * [LetterVO] rows that represent the alpha-index mappings.
 */
object ContactIndexBuilder {
    /**
     * Both comparators order rows by firstLetter alone; sortWith is stable, so users sharing a
     * letter keep their input order.
     */
    object AlphaLetterComparator : Comparator<IndexRow.ItemUser> {
        override fun compare(o1: IndexRow.ItemUser, o2: IndexRow.ItemUser): Int {
            return compareValues(o1.firstLetter, o2.firstLetter)
        }
    }

    object NumericLetterComparator : Comparator<IndexRow.ItemUser> {
        override fun compare(o1: IndexRow.ItemUser, o2: IndexRow.ItemUser): Int {
            return compareValues(o1.firstLetter, o2.firstLetter)
        }
    }

    /**
     * Adds one '#' header only when items is non-empty; an empty list returns an empty result and
     * numbers nothing.
     */
    fun buildItemsWithHeader(
        isLetterListEmpty: Boolean,
        previousIndex: Int,
        items: List<IndexRow.ItemUser>
    ): List<IndexRow> {
        val result = mutableListOf<IndexRow>()
        if (items.isNotEmpty()) {
            // The '#' section continues the header numbering: if the letter sections end at index
            // 1 it gets 2, and with no letter sections it starts at 0 and previousIndex is
            // ignored.
            val nextIndex = if (isLetterListEmpty) 0 else previousIndex + 1
            result.add(
                IndexRow.Header(
                    '#',
                    ColorRes.headerBackground,
                    ColorRes.headerDivider,
                    nextIndex
                )
            )
            // Mutates the passed rows in place, so the caller's ItemUser objects carry the new
            // index.
            items.forEach {
                it.letterMappingIndex = nextIndex
            }
            result.addAll(items)
        }
        return result
    }

    /**
     * Expects input sorted so equal letters are adjacent; a letter that reappears after a
     * different one gets a second header. Example: letters A, A, B give Header A(0), A, A, Header
     * B(1), B, with user rows tagged 0, 0, 1.
     */
    fun buildItemsWithLetterHeaders(users: List<IndexRow.ItemUser>): List<IndexRow> {
        var index = 0
        val output = mutableListOf<IndexRow>()
        users.forEachIndexed { i, user ->
            if (i == 0) {
                output.add(
                    IndexRow.Header(
                        user.firstLetter,
                        ColorRes.headerBackground,
                        ColorRes.headerDivider,
                        index
                    )
                )
            } else {
                // i is at least 1 here, so the previous user always exists.
                val prevUser = users.getOrNull(i - 1)
                if (prevUser != null && prevUser.firstLetter != user.firstLetter) {
                    output.add(
                        IndexRow.Header(
                            user.firstLetter,
                            ColorRes.headerBackground,
                            ColorRes.headerDivider,
                            ++index
                        )
                    )
                }
            }
            user.letterMappingIndex = index
            output.add(user)
        }

        return output
    }

    /**
     * jumpToHeaderPosition is the header's position in the whole row list: A, A, B plus one digit
     * user gives A→0, B→3, '#'→5. Every entry starts unselected.
     */
    fun extractLetters(rows: List<IndexRow>): List<LetterVO> {
        val letters = mutableListOf<LetterVO>()
        rows.forEachIndexed { index, indexElement ->
            when (indexElement) {
                is IndexRow.Header -> {
                    letters.add(LetterVO(indexElement.headerText, index, false))
                }
                else -> {
                }
            }
        }
        return letters
    }

    /**
     * Empty input yields empty rows and empty letters.
     */
    fun buildUiState(users: List<UserEntity>): AddDirectGroupViewModel.ContactListState {
        val letters = mutableListOf<LetterVO>()
        val output = mutableListOf<IndexRow>()

        val digitUsers = mutableListOf<IndexRow.ItemUser>()
        val alphaUsers = mutableListOf<IndexRow.ItemUser>()
        users.forEach {
            val row = IndexRow.ItemUser(
                TextUtils.getPinyinFirstLetter(it.nickname),
                it.userId,
                it.avatar,
                it.username,
                it.nickname,
                0
            )

            // Grouping uses the letter returned for the nickname: digits go to the '#' section,
            // any other character to a lettered section.
            if (row.firstLetter.isDigit()) {
                digitUsers.add(row)
            } else {
                alphaUsers.add(row)
            }
        }

        if (digitUsers.size > 1) {
            digitUsers.sortWith(NumericLetterComparator)
        }

        if (alphaUsers.size > 1) {
            alphaUsers.sortWith(AlphaLetterComparator)
        }

        if (alphaUsers.isNotEmpty()) {
            output.addAll(buildItemsWithLetterHeaders(alphaUsers))

            // output ends with a user row of the last letter section, so this is that section's
            // ordinal; isLetterListEmpty is always false in this branch.
            val previousIndex = output.last().letterMappingIndex
            output.addAll(
                buildItemsWithHeader(
                    isLetterListEmpty = alphaUsers.isEmpty(),
                    previousIndex = previousIndex,
                    items = digitUsers
                )
            )
        } else {
            // Only digit users exist, so the '#' header gets index 0.
            output.addAll(
                buildItemsWithHeader(
                    isLetterListEmpty = alphaUsers.isEmpty(),
                    previousIndex = 0,
                    items = digitUsers
                )
            )
        }

        letters.addAll(extractLetters(output))

        return AddDirectGroupViewModel.ContactListState(output, letters)
    }
}
