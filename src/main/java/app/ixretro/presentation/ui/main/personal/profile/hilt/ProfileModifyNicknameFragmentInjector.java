/*
 * Hilt_ProfileModifyNicknameFragment casts its component to this type and calls the method once,
 * on first attach, passing itself.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameFragment;

/**
 * 注入 ProfileModifyNicknameFragment 的接口
 */
public interface ProfileModifyNicknameFragmentInjector {
    void injectProfileModifyNicknameFragment(ProfileModifyNicknameFragment fragment);
}
