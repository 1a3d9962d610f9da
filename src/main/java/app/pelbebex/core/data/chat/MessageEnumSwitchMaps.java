package app.pelbebex.core.data.chat;

import app.pelbebex.core.data.api.dto.response.Message;
import app.messenger.core.data.conversation.Direction;
import app.chat.entity.GroupType;
import app.messenger.core.data.db.entity.MessageEventType;

/**
 * These are ordinal-to-label tables for four enums, each sized from values() so that every
 * constant has a slot.
 */
public final class MessageEnumSwitchMaps {
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type = new int[Message.Type.values().length];
    public static final int[] $SwitchMap$app$messenger$core$data$db$entity$GroupType;
    public static final int[] $SwitchMap$app$messenger$core$data$conversation$Direction;
    public static final int[] $SwitchMap$app$messenger$core$data$db$entity$MessageEventType;

    static {
        // Only pin and red envelope are mapped for Message.Type, so unsend and every other type
        // read 0 and fall to the default branch.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.Type.MESSAGE_PIN.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.Type.RED_ENVELOPE.ordinal()] = 2;
        $SwitchMap$app$messenger$core$data$db$entity$GroupType = new int[GroupType.values().length];
        $SwitchMap$app$messenger$core$data$db$entity$GroupType[GroupType.Single.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$db$entity$GroupType[GroupType.Multiple.ordinal()] = 2;
        $SwitchMap$app$messenger$core$data$conversation$Direction = new int[Direction.values().length];
        $SwitchMap$app$messenger$core$data$conversation$Direction[Direction.After.ordinal()] = 1;
        $SwitchMap$app$messenger$core$data$conversation$Direction[Direction.Before.ordinal()] = 2;
        // Only MESSAGE_UNSEND is mapped for MessageEventType, and any other event type reads 0.
        $SwitchMap$app$messenger$core$data$db$entity$MessageEventType = new int[MessageEventType.values().length];
        $SwitchMap$app$messenger$core$data$db$entity$MessageEventType[MessageEventType.MESSAGE_UNSEND.ordinal()] = 1;
    }
}
