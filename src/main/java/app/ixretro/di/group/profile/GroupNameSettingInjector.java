/*
 * Component contract used by GroupNameSettingFragmentBase to inject GroupNameSettingFragment.
 */
package app.ixretro.di.group.profile;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingFragment;

public interface GroupNameSettingInjector {

    void inject(GroupNameSettingFragment fragment);
}
