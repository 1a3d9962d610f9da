/*
 * Implemented by the component that Hilt_ProfileFragment obtains; called once per fragment, on
 * first attach.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment;

/**
 * 注入 ProfileFragment 的接口
 */
public interface ProfileFragmentInjector {
    void injectProfileFragment(ProfileFragment ui);
}
