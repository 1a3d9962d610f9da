package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterStep1Fragment;

/**
 *
 * Hilt injector interface for the @{@link RegisterStep1Fragment}.
 *
 */
public interface RegisterStep1Injector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final RegisterStep1Fragment fragment);

}
