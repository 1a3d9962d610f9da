/*
 * Lets a generated component inject dependencies into a ConversationFragment.
 */
package app.chat.dialog;

import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment;

public interface ConversationFragmentInjector {
    void inject(ConversationFragment fragment);
}
