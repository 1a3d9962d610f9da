/*
 * Fills four ordinal-indexed label tables once, at class load: one each for Message.MessageType,
 * GroupType, Placement and GroupEventType. Code can then switch over these enums through fixed
 * case numbers.
 */
package app.pelbebex.core.data.chat;

import app.pelbebex.core.data.api.dto.response.Message;
import app.pelbebex.core.data.conversation.Placement;
import app.chat.entity.GroupType;
import app.chat.entity.GroupEventType;

public final class MessageEnumSwitchMaps {
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type = new int[Message.MessageType.values().length];
    public static final int[] $SwitchMap$app$messenger$core$data$db$entity$GroupType;
    public static final int[] $SwitchMap$app$messenger$core$data$conversation$Direction;
    public static final int[] $SwitchMap$app$messenger$core$data$db$entity$MessageEventType;

    static {
        // Only MESSAGE_PIN (1) and RED_ENVELOPE (2) are labelled here; every other message type,
        // MESSAGE_UNSEND included, reads 0.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.MessageType.MESSAGE_PIN.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.MessageType.RED_ENVELOPE.ordinal()] = 2;
        // Each table is sized from its own enum's values(), so every ordinal is a valid index, and
        // entries left unset stay 0.
        $SwitchMap$app$messenger$core$data$db$entity$GroupType = new int[GroupType.values().length];
        $SwitchMap$app$messenger$core$data$db$entity$GroupType[GroupType.Single.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$db$entity$GroupType[GroupType.Multiple.ordinal()] = 2;
        $SwitchMap$app$messenger$core$data$conversation$Direction = new int[Placement.values().length];
        $SwitchMap$app$messenger$core$data$conversation$Direction[Placement.After.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$conversation$Direction[Placement.Before.ordinal()] = 2;
        $SwitchMap$app$messenger$core$data$db$entity$MessageEventType = new int[GroupEventType.values().length];
        // MESSAGE_UNSEND is the sole entry in this table, with label 1.
        $SwitchMap$app$messenger$core$data$db$entity$MessageEventType[GroupEventType.MESSAGE_UNSEND.ordinal()] = 1;
    }
}
