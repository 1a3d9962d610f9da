/*
 * Declares the injection hook a component must implement so a ChatHistoryCheckMoreFragment can be
 * given its dependencies.
 */
package app.ixretro.chat.search.checkmore;

import app.ixretro.presentation.ui.main.chat.search.ChatHistoryCheckMoreFragment;

public interface ChatHistoryCheckMoreInjector {
    void inject(ChatHistoryCheckMoreFragment chatHistoryCheckMoreFragment);
}
