/*
 * Lets the fragment base inject GroupMemberListFragment through its component.
 */
package app.ixretro.chat.detail.group;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListFragment;

public interface GroupMemberListEntryPoint {
  void inject(GroupMemberListFragment fragment);
}
