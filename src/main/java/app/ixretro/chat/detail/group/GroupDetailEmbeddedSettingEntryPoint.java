/*
 * Lets the fragment base inject GroupDetailEmbeddedSettingFragment from its generated component.
 */
package app.ixretro.chat.detail.group;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment;

public interface GroupDetailEmbeddedSettingEntryPoint {
  void inject(GroupDetailEmbeddedSettingFragment fragment);
}
