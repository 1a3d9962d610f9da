package app.ixretro.presentation.ui.entrance.login.di;

import app.ixretro.presentation.ui.entrance.login.LoginFragment;

/**
 *
 * Hilt injector interface for the @{@link LoginFragment}.
 *
 */
public interface LoginInjector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final LoginFragment fragment);

}
