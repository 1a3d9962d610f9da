package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.WebViewFragment;

/**
 *
 * Hilt injector interface for the @{@link WebViewFragment}.
 *
 */
public interface WebViewFragmentInjector {

    /**
     * Fills the injected members of the given fragment.
     */
    void inject(final WebViewFragment fragment);

}
