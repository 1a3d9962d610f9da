/*
 * Builds six static lookup tables. Each is indexed by an enum constant's ordinal and holds a
 * 1-based case number, for branching on a message item's send status, on a message type, on a
 * quoted-message state and on a group event type. Every table is sized from its enum's values()
 * length, so any ordinal is a valid index, and constants given no number read 0. All arrays are
 * created and filled once, in order, while the class initializes. They are public and mutable, so
 * a write from anywhere changes every lookup that reads them.
 */
package app.chat.conversation.mapper;

import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem;
import app.chat.entity.MessageType;
import app.chat.entity.GroupEventType;
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase.MessageWithInformation.QuotedMessageState;

// Ordinal-to-case tables for switches over send status, message type, visibility and system events.
public final class StatusAndEventSwitchMaps {
    /**
     * Send-status table, created inline and filled first below: Failure 1, Sending 2, Sent 3, Read
     * 4.
     */
    public static final int[] $SwitchMap$app$presentation$feature$screens$main$chat$conversation$model$MessageItem$SendStatus = new int[MessageItem.SendStatus.values().length];
    /**
     * Blank final. Java requires each of these fields to be assigned exactly once in the static
     * block below.
     */
    public static final int[] $SwitchMap$app$shared$core$data$model$message$MessageType;
    public static final int[] $SwitchMap$app$shared$core$domain$message$MessageDisplay$State$Visibility;
    public static final int[] $SwitchMap$app$shared$core$data$model$message$MessageType$WithRedEnvelope;
    public static final int[] $SwitchMap$app$shared$core$data$model$message$MessageType$SystemEvent;
    public static final int[] $SwitchMap$app$shared$core$data$model$message$SystemEventType;

    static {
        $SwitchMap$app$presentation$feature$screens$main$chat$conversation$model$MessageItem$SendStatus[MessageItem.SendStatus.Failure.ordinal()] = 1;
        $SwitchMap$app$presentation$feature$screens$main$chat$conversation$model$MessageItem$SendStatus[MessageItem.SendStatus.Sending.ordinal()] = 2;
        $SwitchMap$app$presentation$feature$screens$main$chat$conversation$model$MessageItem$SendStatus[MessageItem.SendStatus.Sent.ordinal()] = 3;
        $SwitchMap$app$presentation$feature$screens$main$chat$conversation$model$MessageItem$SendStatus[MessageItem.SendStatus.Read.ordinal()] = 4;
        // Plain MessageType table: only TEXT, IMAGE and RECOMMEND get numbers. RED_ENVELOPE and
        // SYSTEM_EVENT read 0 here.
        $SwitchMap$app$shared$core$data$model$message$MessageType = new int[MessageType.values().length];
        // The three constants are kept in locals so the red-envelope table below reuses them and
        // gives them the same numbers 1 to 3.
        MessageType text = MessageType.TEXT;
        $SwitchMap$app$shared$core$data$model$message$MessageType[text.ordinal()] = 1;
        MessageType image = MessageType.IMAGE;
        $SwitchMap$app$shared$core$data$model$message$MessageType[image.ordinal()] = 2;
        MessageType recommend = MessageType.RECOMMEND;
        $SwitchMap$app$shared$core$data$model$message$MessageType[recommend.ordinal()] = 3;
        // The name refers to a visibility, but the table is sized and filled from
        // QuotedMessageState, so lookups use that enum's ordinals: GONE 1, HIDDEN 2, DELETED 3,
        // VISIBLE 4.
        $SwitchMap$app$shared$core$domain$message$MessageDisplay$State$Visibility = new int[QuotedMessageState.values().length];
        $SwitchMap$app$shared$core$domain$message$MessageDisplay$State$Visibility[QuotedMessageState.GONE.ordinal()] = 1;
        $SwitchMap$app$shared$core$domain$message$MessageDisplay$State$Visibility[QuotedMessageState.HIDDEN.ordinal()] = 2;
        $SwitchMap$app$shared$core$domain$message$MessageDisplay$State$Visibility[QuotedMessageState.DELETED.ordinal()] = 3;
        $SwitchMap$app$shared$core$domain$message$MessageDisplay$State$Visibility[QuotedMessageState.VISIBLE.ordinal()] = 4;
        // Repeats the plain numbering and adds RED_ENVELOPE as 4. For example, RED_ENVELOPE reads
        // 4 here but 0 in the plain MessageType table.
        $SwitchMap$app$shared$core$data$model$message$MessageType$WithRedEnvelope = new int[MessageType.values().length];
        $SwitchMap$app$shared$core$data$model$message$MessageType$WithRedEnvelope[text.ordinal()] = 1;
        $SwitchMap$app$shared$core$data$model$message$MessageType$WithRedEnvelope[image.ordinal()] = 2;
        $SwitchMap$app$shared$core$data$model$message$MessageType$WithRedEnvelope[recommend.ordinal()] = 3;
        $SwitchMap$app$shared$core$data$model$message$MessageType$WithRedEnvelope[MessageType.RED_ENVELOPE.ordinal()] = 4;
        // Single-case table: SYSTEM_EVENT reads 1 and every other MessageType reads 0.
        $SwitchMap$app$shared$core$data$model$message$MessageType$SystemEvent = new int[MessageType.values().length];
        $SwitchMap$app$shared$core$data$model$message$MessageType$SystemEvent[MessageType.SYSTEM_EVENT.ordinal()] = 1;
        // Indexed by GroupEventType ordinal, from UNKNOWN as 1 up to ANNOUNCEMENT_ADDED as 10 in
        // the listed order. Unlisted event types read 0.
        $SwitchMap$app$shared$core$data$model$message$SystemEventType = new int[GroupEventType.values().length];
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.UNKNOWN.ordinal()] = 1;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_CREATED.ordinal()] = 2;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_DISPLAY_NAME_CHANGED.ordinal()] = 3;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_ICON_CHANGED.ordinal()] = 4;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_INVITED_MEMBER.ordinal()] = 5;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_KICKED_OUT_MEMBER.ordinal()] = 6;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_MEMBER_JOINED.ordinal()] = 7;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.GROUP_MEMBER_LEFT.ordinal()] = 8;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.MESSAGE_UNSEND.ordinal()] = 9;
        $SwitchMap$app$shared$core$data$model$message$SystemEventType[GroupEventType.ANNOUNCEMENT_ADDED.ordinal()] = 10;
    }
}
