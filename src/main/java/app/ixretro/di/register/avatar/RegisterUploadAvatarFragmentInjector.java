package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarFragment;

/**
 *
 * Hilt injector interface for the @{@link RegisterUploadAvatarFragment}.
 *
 */
public interface RegisterUploadAvatarFragmentInjector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final RegisterUploadAvatarFragment fragment);

}
