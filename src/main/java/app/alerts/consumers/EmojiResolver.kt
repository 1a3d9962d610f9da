/*
 * Maps each reaction type to its drawable, either directly or from its code string through
 * ReactionType.fromCode.
 */
package app.alerts.consumers

import androidx.annotation.DrawableRes
import app.chat.entity.ReactionType
import app.ixretro.presentation.R

/** The icon of each reaction. */
object EmojiResolver {
    @DrawableRes
    fun getResourceId(type: ReactionType): Int = when (type) {
        ReactionType.THUMBS_UP -> R.drawable.ic_emoji_thumbs_up
        ReactionType.GRINNING_SQUINTING_FACE -> R.drawable.ic_emoji_grinning_squinting_face
        ReactionType.RED_HEART -> R.drawable.ic_emoji_red_heart
        ReactionType.CRYING_FACE -> R.drawable.ic_emoji_crying_face
        ReactionType.ASTONISHED_FACE -> R.drawable.ic_emoji_astonished_face
    }

    /** By the reaction's code ("U+2764"); a code of no reaction gives 0. */
    @DrawableRes
    fun getResourceIdByCode(code: String): Int = ReactionType.fromCode(code)?.let { getResourceId(it) } ?: 0
}
