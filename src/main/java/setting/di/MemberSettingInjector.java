/*
 * Declares the one injection call that MemberSettingFragment's component must supply.
 */
package setting.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingFragment;

public interface MemberSettingInjector {
    void injectMemberSettingFragment(MemberSettingFragment memberSettingFragment);
}
