/*
 * Contract that ConversationSearchHiltBase casts its component to in order to inject a
 * ConversationSearchFragment.
 */
package app.ixretro.chat.search.di;

import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchFragment;

public interface ConversationSearchComponent {
    void inject(ConversationSearchFragment searchFragment);
}
