/*
 * Declares the single hook a component uses to inject an AwesomeBanner.
 */
package app.banner.di;

import app.ixretro.presentation.widget.banner.AwesomeBanner;

public interface BannerInjector {
    void inject(AwesomeBanner view);
}
