package app.pelbebex.core.data.conversation;

import app.messenger.core.data.db.entity.ReactionEmoji;

/**
 * The labels run 1 to 5 in this order, and an emoji that is not listed reads 0 and falls to the
 * default branch.
 */
public final class EmojiSwitchMap {
    public static final int[] $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji = new int[ReactionEmoji.values().length];

    static {
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionEmoji.THUMBS_UP.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionEmoji.GRINNING_SQUINTING_FACE.ordinal()] = 2;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionEmoji.RED_HEART.ordinal()] = 3;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionEmoji.CRYING_FACE.ordinal()] = 4;
        $SwitchMap$app$messenger$core$data$db$entity$ReactionEmoji[ReactionEmoji.ASTONISHED_FACE.ordinal()] = 5;
    }
}
