/*
 * Maps each of the four LocateTarget ordinals to a fixed case number once, at class load:
 * Initialize 1, Search 2, Announcement 3, Quoted 4. Any unlisted constant would read 0.
 */
package app.chat.dialog;

import app.ixretro.presentation.ui.main.chat.conversation.ConversationViewModel;

// Ordinal lookup table for switch statements over ConversationViewModel.LocateTarget.
public final class ConversationStateSwitchMap {
    public static final int[] stateOrdinals = new int[ConversationViewModel.LocateTarget.values().length];
    static {
        stateOrdinals[ConversationViewModel.LocateTarget.Initialize.ordinal()] = 1;
        stateOrdinals[ConversationViewModel.LocateTarget.Search.ordinal()] = 2;
        stateOrdinals[ConversationViewModel.LocateTarget.Announcement.ordinal()] = 3;
        stateOrdinals[ConversationViewModel.LocateTarget.Quoted.ordinal()] = 4;
    }
}
