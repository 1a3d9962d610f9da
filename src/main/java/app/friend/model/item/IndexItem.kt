/*
 * Models the rows of an alphabet-indexed list: letter headers, user entries and group entries.
 * Every row exposes a firstLetter for grouping, and the user and group entries also satisfy
 * CharHolder through it.
 */
package app.friend.model.item

import app.alerts.consumers.CharHolder

sealed class IndexItem {
    abstract val firstLetter: Char

    /**
     * headerText is kept separate from firstLetter, so the shown letter can differ from the
     * grouping key; both colours are resource ids.
     */
    data class Header(override val firstLetter: Char, val headerText: Char, val backgroundColorResId: Int, val dividerColorResId: Int) :
        IndexItem()

    data class ItemUserSubLayer(
        override val firstLetter: Char,
        val queryString: String,
        val userId: String,
        val userAvatar: String,
        val userAvatarThumbnail: String,
        val username: String,
        val userNickname: String
    ) : IndexItem(), CharHolder

    data class ItemGroupSubLayer(
        override val firstLetter: Char,
        val queryString: String,
        val groupId: String,
        val groupAvatar: String,
        val groupAvatarThumbnail: String,
        val groupName: String,
        val groupMemberCount: Int
    ) : IndexItem(), CharHolder
}
