/*
 * Lets the fragment base inject GroupSettingFragment through its component.
 */
package app.ixretro.chat.detail.group;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupSettingFragment;

public interface GroupSettingEntryPoint {
  void inject(GroupSettingFragment fragment);
}
