/*
 * Builds, once at class load, a table that gives TEXT case 1, IMAGE case 2 and RECOMMEND case 3,
 * indexed by MessageType ordinal.
 */
package app.chat.conversation.mapper;

import app.chat.entity.MessageType;

// Ordinal-to-case table for switches over MessageType.
public final class MessageTypeSwitchMapAlt {
    /**
     * One slot per MessageType constant. Slots left unset keep Java's default 0, so any other type
     * matches none of the numbered cases.
     */
    public static final int[] $SwitchMap$app$shared$core$data$model$message$MessageType = new int[MessageType.values().length];

    static {
        $SwitchMap$app$shared$core$data$model$message$MessageType[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$app$shared$core$data$model$message$MessageType[MessageType.IMAGE.ordinal()] = 2;
        $SwitchMap$app$shared$core$data$model$message$MessageType[MessageType.RECOMMEND.ordinal()] = 3;
    }
}
