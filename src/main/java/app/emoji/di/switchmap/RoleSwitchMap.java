/*
 * Static table from MemberRole ordinals to case numbers, filled once at class load.
 */
package app.emoji.di.switchmap;

import chat.message.item.IncomingMessageItem.MemberRole;

public final class RoleSwitchMap {
    /**
     * One slot per MemberRole; Owner reads 1, Admin reads 2, and every other role keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$messenger$client$presentation$widget$bottomsheet$emoji$reaction$member$model$MemberRole = new int[MemberRole.values().length];

    static {
        $SwitchMap$messenger$client$presentation$widget$bottomsheet$emoji$reaction$member$model$MemberRole[MemberRole.Owner.ordinal()] = 1;
        $SwitchMap$messenger$client$presentation$widget$bottomsheet$emoji$reaction$member$model$MemberRole[MemberRole.Admin.ordinal()] = 2;
    }
}
