package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterStep3Fragment;

/**
 *
 * Hilt injector interface for the @{@link RegisterStep3Fragment}.
 *
 */
public interface RegisterStep3Injector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final RegisterStep3Fragment fragment);

}
