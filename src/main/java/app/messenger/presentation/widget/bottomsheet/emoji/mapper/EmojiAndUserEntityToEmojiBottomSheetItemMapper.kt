/*
 * Turns a group's reaction records into the bottom sheet model: one all tab, one tab for each
 * quick reaction that is present, and a list of reacting users for each emoji code. map groups the
 * records by emoji code and counts them for the tab titles. It then looks up each user's group
 * role through the DAO to choose a badge, and sorts each user list. parseRole converts the stored
 * role string, and EmojiCountComparator sets the list order.
 */
package app.messenger.presentation.widget.bottomsheet.emoji.mapper

import android.content.Context
import app.ixretro.presentation.R
import app.alerts.consumers.EmojiResolver
import app.emoji.bottomsheet.data.EmojiBottomSheetItem
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.CategoryItem
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.EmojiItem
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.EmojiItem.RuleBadge
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.chat.entity.ReactionType
import app.chat.entity.UserRoleEntity
import app.pelbebex.core.data.db.model.EmojiWithUserEntity

class EmojiAndUserEntityToEmojiBottomSheetItemMapper(
    private val context: Context,
    private val userRoleDao: GroupTransceiverDao,
) {

    // Newest reactions first
    class EmojiCountComparator : Comparator<EmojiItem> {
        override fun compare(o1: EmojiItem, o2: EmojiItem): Int {
            // The arguments are swapped to sort in descending order: with updateAt 5 for o1 and 9
            // for o2 the result is positive, so the item at 9 comes first.
            return compareValues(o2.updateAt, o1.updateAt)
        }
    }

    /**
     * An unknown role string throws IllegalArgumentException, which propagates out of map and
     * stops the whole mapping.
     */
    private fun parseRole(userRole: UserRoleEntity): RuleBadge =
        when (userRole.userAuth.role) {
            "owner" -> RuleBadge.Owner
            "admin" -> RuleBadge.Admin
            "member" -> RuleBadge.Member
            else -> throw IllegalArgumentException("unknown role")
        }

    data class From(
        val groupId: String,
        val emojis: List<EmojiWithUserEntity>
    )

    suspend fun map(from: From): EmojiBottomSheetItem {
        val groupId = from.groupId
        /**
         * groupBy keeps codes in order of first appearance. Codes outside quickReactionIds still
         * get user lists in emojiItems but no tab.
         */
        val emojiGroups = from.emojis.groupBy { it.emojiEntity.code }

        val countLabel = context.getString(R.string.all_emoji_count)
        val totalAmount = emojiGroups.values.sumOf { it.size }
        val allCategory = String.format(countLabel, totalAmount.toString())
        /**
         * Tabs follow the order of quickReactionIds, not the order of the input. With three thumbs
         * up and one heart, the tabs read 4 for all, then 3, then 1. The !! cannot fail because of
         * the filter.
         */
        val categories = quickReactionIds.filter(emojiGroups::containsKey).map {
            val emojis = emojiGroups[it]!!
            return@map CategoryItem(
                emojiType = ReactionType.fromCode(it),
                iconResource = EmojiResolver.getResourceIdByCode(it),
                title = emojis.size.toString(),
            )
        }

        val emojiItems = emojiGroups.mapValues {
            val emojiRes = EmojiResolver.getResourceIdByCode(it.key)
            it.value.map { emoji ->
                val userEntity = emoji.userEntity
                // One DAO lookup runs per reaction, keyed by group id and user id.
                val userRole = userRoleDao.findByGroupIdAndKey(groupId, userEntity.userId)

                // Users without a stored role are shown as members
                EmojiItem(
                    ruleBadge = userRole?.let { role -> parseRole(role) } ?: RuleBadge.Member,
                    avatarThumbnail = userEntity.avatarThumbnail,
                    nickname = userEntity.nickname,
                    emojiResource = emojiRes,
                    updateAt = emoji.emojiEntity.updateAt
                )
            }.sortedWith(EmojiCountComparator())
        }

        return EmojiBottomSheetItem(
            categories = listOf(CategoryItem(title = allCategory, emojiType = null, iconResource = R.drawable.ic_emoji_all)) + categories,
            emojiItems = emojiItems,
        )
    }

    private companion object {

        @Deprecated("Hard-Code")
        val quickReactionIds = listOf(
            ReactionType.THUMBS_UP.unicode,
            ReactionType.GRINNING_SQUINTING_FACE.unicode,
            ReactionType.RED_HEART.unicode,
            ReactionType.CRYING_FACE.unicode,
            ReactionType.ASTONISHED_FACE.unicode,
        )
    }
}
