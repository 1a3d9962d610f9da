/*
 * Contract the component must meet so GroupBlacklistEditorFragmentBase can inject
 * GroupBlacklistEditorFragment.
 */
package app.ixretro.di.group.blacklist;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorFragment;

public interface GroupBlacklistEditorInjector {

    void inject(GroupBlacklistEditorFragment fragment);
}
