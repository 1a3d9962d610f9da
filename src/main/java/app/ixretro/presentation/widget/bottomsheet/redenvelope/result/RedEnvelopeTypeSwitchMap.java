/*
 * Static table mapping RedEnvelopeType constants to case numbers by ordinal, filled once at class
 * load.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import app.chat.entity.RedEnvelopeType;

public final class RedEnvelopeTypeSwitchMap {
    /**
     * RED_ENVELOPE gives 1, LUCKY_RED_ENVELOPE gives 2 and MINE_RED_ENVELOPE gives 3; any other
     * constant reads 0.
     */
    public static final int[] $SwitchMap$messenger$core$domain$model$chat$message$MessageType = new int[RedEnvelopeType.values().length];

    static {
        $SwitchMap$messenger$core$domain$model$chat$message$MessageType[RedEnvelopeType.RED_ENVELOPE.ordinal()] = 1;
        $SwitchMap$messenger$core$domain$model$chat$message$MessageType[RedEnvelopeType.LUCKY_RED_ENVELOPE.ordinal()] = 2;
        $SwitchMap$messenger$core$domain$model$chat$message$MessageType[RedEnvelopeType.MINE_RED_ENVELOPE.ordinal()] = 3;
    }
}
