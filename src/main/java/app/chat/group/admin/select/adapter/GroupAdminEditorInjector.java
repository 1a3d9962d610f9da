/*
 * Contract the generated component implements to fill a GroupAdminEditorFragment's injected
 * fields.
 */
package app.chat.group.admin.select.adapter;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment;

public interface GroupAdminEditorInjector {
  void inject(GroupAdminEditorFragment fragment);
}
