/*
 * Assigns the five ReactionType constants THUMBS_UP, GRINNING_SQUINTING_FACE, RED_HEART,
 * CRYING_FACE and ASTONISHED_FACE the labels 1 through 5, in that order, in a table indexed by
 * ordinal. Any further constant reads 0.
 */
package app.pelbebex.core.data.conversation;

import app.chat.entity.ReactionType;

public final class EmojiSwitchMap {
    public static final int[] $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji = new int[ReactionType.values().length];

    static {
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionType.THUMBS_UP.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionType.GRINNING_SQUINTING_FACE.ordinal()] = 2;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionType.RED_HEART.ordinal()] = 3;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionType.CRYING_FACE.ordinal()] = 4;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionType.ASTONISHED_FACE.ordinal()] = 5;
    }
}
