/*
 * Holds the data for an emoji bottom sheet: a list of category tabs and a map from string keys to
 * emoji entries, each recording the reacting user's role badge, avatar, nickname, emoji drawable
 * and update time.
 */
package app.emoji.bottomsheet.data

import androidx.annotation.DrawableRes
import app.chat.entity.ReactionType
import kotlinx.datetime.LocalDateTime

data class EmojiBottomSheetItem(
    val categories: List<CategoryItem>,
    val emojiItems: Map<String, List<EmojiItem>>
) {
    data class CategoryItem(
        val emojiType: ReactionType?,
        @DrawableRes val iconResource: Int,
        val title: String
    )

    data class EmojiItem(
        val ruleBadge: RuleBadge,
        val avatarThumbnail: String,
        val nickname: String,
        @DrawableRes val emojiResource: Int,
        val updateAt: LocalDateTime
    ) {
        enum class RuleBadge {
            Owner,
            Admin,
            Member
        }
    }
}
