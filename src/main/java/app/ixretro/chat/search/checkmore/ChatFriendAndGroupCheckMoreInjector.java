/*
 * Declares the single injection hook a component must offer so a
 * ChatFriendAndGroupCheckMoreFragment can receive its dependencies.
 */
package app.ixretro.chat.search.checkmore;

import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment;

public interface ChatFriendAndGroupCheckMoreInjector {
    void inject(ChatFriendAndGroupCheckMoreFragment chatFriendAndGroupCheckMoreFragment);
}
