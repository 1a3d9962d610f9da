/*
 * Lets the fragment base inject GroupDetailFragment from its component.
 */
package app.ixretro.chat.detail.group;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment;

public interface GroupDetailEntryPoint {
  void inject(GroupDetailFragment fragment);
}
