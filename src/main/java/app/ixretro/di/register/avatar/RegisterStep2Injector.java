package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterStep2Fragment;

/**
 *
 * Hilt injector interface for the @{@link RegisterStep2Fragment}.
 *
 */
public interface RegisterStep2Injector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final RegisterStep2Fragment fragment);

}
