/*
 * Implements Provider for AboutViewModelFactory, passing its three providers on unresolved so that
 * values are fetched only inside the factory's create.
 */
package app.ixretro.di.personal.about;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.prefs.AppPreferences;
import app.pelbebex.core.domain.user.DeleteUserMeUseCase;

import javax.inject.Provider;

public final class AboutViewModelFactoryProvider implements Provider<AboutViewModelFactory> {
  private final Provider<AppPreferences> aboutRepositoryProvider;

  private final Provider<AlertViewDelegate> appSchedulersProvider;

  private final Provider<DeleteUserMeUseCase> versionRepositoryProvider;

  /**
   * The parameter types all differ, so a wrong argument order fails to compile.
   */
  public AboutViewModelFactoryProvider(Provider<AppPreferences>  aboutRepositoryProvider,
      Provider<AlertViewDelegate> appSchedulersProvider,
      Provider<DeleteUserMeUseCase>  versionRepositoryProvider) {
    this.aboutRepositoryProvider = aboutRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.versionRepositoryProvider = versionRepositoryProvider;
  }

  @Override
  public AboutViewModelFactory get() {
    // Builds a new factory on each call, going through newInstance so that construction happens in
    // one place.
    return newInstance(aboutRepositoryProvider, appSchedulersProvider, versionRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds the three providers needs no instance of this class.
   */
  public static AboutViewModelFactory newInstance(Provider<AppPreferences> aboutRepositoryProvider, Provider<AlertViewDelegate> appSchedulersProvider, Provider<DeleteUserMeUseCase> versionRepositoryProvider) {
    return new AboutViewModelFactory(aboutRepositoryProvider, appSchedulersProvider, versionRepositoryProvider);
  }
}
