/*
 * Rows of a picker list: either a letter section header or a user entry.
 */
package app.contacts.picker.candidate

sealed class ListItem {
    data class StickyHeader(val categoryText: Char): ListItem()

    data class User(
        val firstLetter: Char,
        val filterString: String,
        val userId: String,
        val nickname: String,
        val avatar: String,
        var isChecked: Boolean,
        val hasBeenAdded: Boolean
    ): ListItem()
}
