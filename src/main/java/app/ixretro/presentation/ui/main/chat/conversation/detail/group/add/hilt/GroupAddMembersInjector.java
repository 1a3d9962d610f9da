/*
 * Interface the generated component implements so it can inject a GroupAddMembersFragment's
 * fields.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersFragment;

public interface GroupAddMembersInjector {
  void inject(GroupAddMembersFragment fragment);
}
