package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import app.chat.entity.MessageType;

public final class RedEnvelopeTypeSwitchMap {
    /**
     * Any message type not listed maps to 0, which no case matches.
     */
    public static final int[] $SwitchMap$messenger$core$domain$model$chat$message$MessageType = new int[MessageType.values().length];

    static {
        $SwitchMap$messenger$core$domain$model$chat$message$MessageType[MessageType.RED_ENVELOPE.ordinal()] = 1;
        $SwitchMap$messenger$core$domain$model$chat$message$MessageType[MessageType.LUCKY_RED_ENVELOPE.ordinal()] = 2;
        $SwitchMap$messenger$core$domain$model$chat$message$MessageType[MessageType.MINE_RED_ENVELOPE.ordinal()] = 3;
    }
}
