/*
 * Rows of the indexed contact list: letter headers and user entries, each holding
 * letterMappingIndex, its section's position in the letter list; only user rows can reassign it
 * after creation.
 */
package app.ixretro.presentation.ui.main.chat.add.direct.index

sealed class IndexRow {

    abstract val letterMappingIndex: Int

    data class Header(
        val headerText: Char,
        val backgroundColorResId: Int,
        val dividerColorResId: Int,
        override val letterMappingIndex: Int
    ) : IndexRow()

    data class ItemUser(
        val firstLetter: Char,
        val userId: String,
        val userAvatar: String,
        val username: String,
        val userNickname: String,
        override var letterMappingIndex: Int
    ) : IndexRow()
}
