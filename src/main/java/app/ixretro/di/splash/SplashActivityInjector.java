/*
 * Contract the generated component fulfils, so that SplashActivityBase can inject a SplashActivity
 * without naming the component's own type.
 */
package app.ixretro.di.splash;

import app.ixretro.presentation.ui.launcher.SplashActivity;

/**
 * Implemented by the generated component. SplashActivityBase casts to it.
 */
public interface SplashActivityInjector {
  void inject(SplashActivity paramSplashActivity);
}
