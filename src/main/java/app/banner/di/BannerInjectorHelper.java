/*
 * Writes the given view model straight into the AwesomeBanner's viewModel field, with no component
 * involved.
 */
package app.banner.di;

import app.ixretro.presentation.widget.banner.AwesomeBanner;

public final class BannerInjectorHelper {
    public static void setInjector(AwesomeBanner view, AwesomeBannerViewModel viewModel) {
        view.viewModel = viewModel;
    }
}
