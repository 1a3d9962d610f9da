package app.cache.direction;

import app.messenger.core.data.conversation.Direction;

/**
 * After maps to 1 and Before maps to 2, and any other constant reads 0.
 */
public final class DirectionSwitchMap {
    public static final int[] $SwitchMap$app$messenger$core$data$conversation$Direction = new int[Direction.values().length];

    static {
        $SwitchMap$app$messenger$core$data$conversation$Direction[Direction.After.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$conversation$Direction[Direction.Before.ordinal()] = 2;
    }
}
