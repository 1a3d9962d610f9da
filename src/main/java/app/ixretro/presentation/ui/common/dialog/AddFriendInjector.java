/*
 * Declares the single call a component makes to inject an AddFriendFragment's dependencies.
 */
package app.ixretro.presentation.ui.common.dialog;

import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendFragment;

public interface AddFriendInjector {
    void injectAddFriendFragment(AddFriendFragment addFriendFragment);
}
