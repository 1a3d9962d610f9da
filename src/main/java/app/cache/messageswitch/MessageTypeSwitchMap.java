/*
 * Builds three ordinal-indexed int tables for Message.MessageType, each filled once in the static
 * initializer when the class loads. The first gives MESSAGE_PIN, MESSAGE_UNSEND and RED_ENVELOPE
 * the labels 1, 2 and 3. The second keeps only pin and unsend, as 1 and 2. The third maps only
 * RED_ENVELOPE, to 1.
 */
package app.cache.messageswitch;

import app.pelbebex.core.data.api.dto.response.Message;

/**
 * Each array maps an enum ordinal to a case label, so a switch on Message.MessageType stays correct even
 * if the enum's constants are reordered.
 */
public final class MessageTypeSwitchMap {
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type = new int[Message.MessageType.values().length];
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$;
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$$;

    static {
        Message.MessageType pin = Message.MessageType.MESSAGE_PIN;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[pin.ordinal()] = 1;
        Message.MessageType unsend = Message.MessageType.MESSAGE_UNSEND;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[unsend.ordinal()] = 2;
        Message.MessageType redEnvelope = Message.MessageType.RED_ENVELOPE;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[redEnvelope.ordinal()] = 3;
        // Any constant not written into a table keeps Java's default 0, so looking up RED_ENVELOPE
        // in this second table yields 0 and falls to the default branch of a switch.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$ = new int[Message.MessageType.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[pin.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[unsend.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$$ = new int[Message.MessageType.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$$[redEnvelope.ordinal()] = 1;
    }
}
