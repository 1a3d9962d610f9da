/*
 * Declares the single injection call that FriendSettingFragment's component must provide.
 */
package setting.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment;

public interface FriendSettingInjector {
    void injectFriendSettingFragment(FriendSettingFragment friendSettingFragment);
}
