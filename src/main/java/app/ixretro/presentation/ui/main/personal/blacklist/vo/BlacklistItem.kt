/*
 * Models the blacklist as a flat list of header and user rows. BlacklistGrouper builds it from
 * user entities, keeping the search text on every user row.
 */
package app.ixretro.presentation.ui.main.personal.blacklist.vo

import app.alerts.consumers.TextUtils
import app.chat.entity.UserEntity
import app.ui.res.ColorRes

/** Rows of the personal blacklist: a header per first letter, then its users. */
sealed class BlacklistItem {
    data class Header(val firstLetter: Char, val backgroundColorResId: Int, val dividerColorResId: Int) : BlacklistItem()

    data class User(val firstLetter: Char, val queryString: String, val userId: String, val userAvatar: String, val userNickname: String) :
        BlacklistItem()
}

/** Groups users under the first letter of their nickname's pinyin, letters in order and '#' (digits and others) last. */
object BlacklistGrouper {
    /**
     * Example: if the first letters come out as b, A and 7, the result is A header, that user, B
     * header, that user, then the # header and the third user. uppercaseChar lets lower-case
     * letters match. The sort is stable, so users keep their input order within a letter. groupBy
     * keeps the first-seen key order that the sort produced. Char.MAX_VALUE puts # last, since it
     * would otherwise sort before A.
     */
    fun group(queryString: String, users: List<UserEntity>): List<BlacklistItem> =
        users.map {
            val letter = TextUtils.getPinyinFirstLetter(it.nickname).uppercaseChar()
            BlacklistItem.User(if (letter in 'A'..'Z') letter else '#', queryString, it.userId, it.avatar, it.nickname)
        }.sortedBy { if (it.firstLetter == '#') Char.MAX_VALUE else it.firstLetter }
            .groupBy { it.firstLetter }
            .flatMap { (letter, rows) -> listOf(BlacklistItem.Header(letter, ColorRes.headerBackground, ColorRes.headerDivider)) + rows }
}
