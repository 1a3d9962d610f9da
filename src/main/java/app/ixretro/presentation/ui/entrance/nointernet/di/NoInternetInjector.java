package app.ixretro.presentation.ui.entrance.nointernet.di;

import app.ixretro.presentation.ui.entrance.nointernet.NoInternetFragment;

/**
 *
 * Hilt injector interface for the @{@link NoInternetFragment}.
 *
 */
public interface NoInternetInjector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final NoInternetFragment fragment);

}
