/*
 * Interface through which the generated component injects a GroupAdminRoleSettingsFragment's
 * fields.
 */
package app.chat.group.admin.select.adapter;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsFragment;

public interface GroupAdminRoleSettingsInjector {
  void inject(GroupAdminRoleSettingsFragment fragment);
}
