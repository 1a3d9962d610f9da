/*
 * Lets the fragment base inject ChatDetailSettingFragment through its generated component.
 */
package app.ixretro.chat.detail.direct;

import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment;

public interface ChatDetailSettingEntryPoint {
  void inject(ChatDetailSettingFragment fragment);
}
