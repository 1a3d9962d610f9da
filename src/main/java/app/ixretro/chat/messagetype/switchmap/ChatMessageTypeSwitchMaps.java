/*
 * Holds int tables indexed by enum ordinal that turn GroupType, MessageType and GroupEventType
 * constants into small consecutive case numbers starting at 1, so a switch can branch on an array
 * read instead of on the enum itself. All six arrays are created and filled in the static
 * initializer when the class is first initialized. Each array is sized from values().length, so
 * every constant's ordinal is a valid index, and constants not listed keep Java's default of 0.
 */
package app.ixretro.chat.messagetype.switchmap;

import app.chat.entity.GroupType;
import app.chat.entity.MessageType;
import app.chat.entity.GroupEventType;

/**
 * Ordinal lookup tables used when switching over conversation, message and system event types.
 */
public final class ChatMessageTypeSwitchMaps {
    /**
     * Unlike the other five, this array is created at its declaration, so it already exists when
     * the static block writes to it. Its name says ConversationType, but it is indexed by
     * GroupType ordinals.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$data$model$message$ConversationType = new int[GroupType.values().length];
    /**
     * Blank final, like the next four fields: each is assigned exactly once in the static block,
     * as Java requires before class initialization finishes.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$;
    public static final int[] $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$;
    public static final int[] $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$$;
    public static final int[] $SwitchMap$app$pelbebex$core$data$model$message$MessageType;
    public static final int[] $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType;

    static {
        // The two GroupType constants are read once into locals and reused for all four
        // conversation tables, so every table gets the same mapping: Single to 1 and Multiple to
        // 2.
        GroupType single = GroupType.Single;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType[single.ordinal()] = 1;
        GroupType multiple = GroupType.Multiple;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType[multiple.ordinal()] = 2;
        // Each remaining conversation table is a separate array with the same contents, so writing
        // to one does not change the others.
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$ = new int[GroupType.values().length];
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$[single.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$[multiple.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$ = new int[GroupType.values().length];
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$[single.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$[multiple.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$$ = new int[GroupType.values().length];
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$$[single.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$model$message$ConversationType$$$[multiple.ordinal()] = 2;
        // The five message kinds map to 1 through 5. For example, reading this array at
        // MessageType.IMAGE.ordinal() gives 2, whatever position IMAGE holds in the enum.
        $SwitchMap$app$pelbebex$core$data$model$message$MessageType = new int[MessageType.values().length];
        $SwitchMap$app$pelbebex$core$data$model$message$MessageType[MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$model$message$MessageType[MessageType.IMAGE.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$model$message$MessageType[MessageType.RECOMMEND.ordinal()] = 3;
        $SwitchMap$app$pelbebex$core$data$model$message$MessageType[MessageType.RED_ENVELOPE.ordinal()] = 4;
        $SwitchMap$app$pelbebex$core$data$model$message$MessageType[MessageType.SYSTEM_EVENT.ordinal()] = 5;
        // The ten event kinds map to 1 through 10. UNKNOWN is included as 1, so its value differs
        // from that of any GroupEventType constant left off this list, which reads 0.
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType = new int[GroupEventType.values().length];
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.UNKNOWN.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_CREATED.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_DISPLAY_NAME_CHANGED.ordinal()] = 3;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_ICON_CHANGED.ordinal()] = 4;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_INVITED_MEMBER.ordinal()] = 5;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_KICKED_OUT_MEMBER.ordinal()] = 6;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_MEMBER_JOINED.ordinal()] = 7;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.GROUP_MEMBER_LEFT.ordinal()] = 8;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.MESSAGE_UNSEND.ordinal()] = 9;
        $SwitchMap$app$pelbebex$core$data$model$message$SystemEventType[GroupEventType.ANNOUNCEMENT_ADDED.ordinal()] = 10;
    }
}
