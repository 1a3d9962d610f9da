/*
 * Component contract GroupFunctionSettingsFragmentBase relies on to inject
 * GroupFunctionSettingsFragment.
 */
package app.ixretro.di.group.profile;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsFragment;

public interface GroupFunctionSettingsInjector {

    void inject(GroupFunctionSettingsFragment fragment);
}
