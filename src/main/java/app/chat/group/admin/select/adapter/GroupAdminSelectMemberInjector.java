/*
 * Contract that the generated component implements to inject a GroupAdminSelectMemberFragment's
 * fields.
 */
package app.chat.group.admin.select.adapter;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberFragment;

public interface GroupAdminSelectMemberInjector {
  void inject(GroupAdminSelectMemberFragment fragment);
}
