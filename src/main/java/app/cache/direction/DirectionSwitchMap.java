/*
 * Holds a lookup from Placement ordinals to case numbers: After maps to 1, Before to 2, and any
 * other constant to 0.
 */
package app.cache.direction;

import app.pelbebex.core.data.conversation.Placement;

public final class DirectionSwitchMap {
    public static final int[] $SwitchMap$app$messenger$core$data$conversation$Direction = new int[Placement.values().length];

    static {
        $SwitchMap$app$messenger$core$data$conversation$Direction[Placement.After.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$conversation$Direction[Placement.Before.ordinal()] = 2;
    }
}
