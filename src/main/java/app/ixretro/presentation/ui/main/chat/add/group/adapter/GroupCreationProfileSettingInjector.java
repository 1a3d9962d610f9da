/*
 * Declares the one method that injects dependencies into a GroupCreationProfileSettingFragment.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingFragment;

public interface GroupCreationProfileSettingInjector {
    void injectGroupCreationProfileSettingFragment(GroupCreationProfileSettingFragment groupCreationProfileSettingFragment);
}
