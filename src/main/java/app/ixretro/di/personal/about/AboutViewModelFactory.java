/*
 * Creates AboutViewModel instances from three injected providers, fetching each provider's value
 * anew on every create call.
 */
package app.ixretro.di.personal.about;

import app.ixretro.presentation.ui.main.personal.about.AboutViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.prefs.AppPreferences;
import app.pelbebex.core.domain.user.DeleteUserMeUseCase;

import javax.inject.Provider;

public final class AboutViewModelFactory implements
    ViewModelAssistedFactory<AboutViewModel> {
  /**
   * Public final fields, fixed at construction and readable by other code.
   */
  public final Provider<AppPreferences> aboutRepositoryProvider;

  public final Provider<AlertViewDelegate> appSchedulersProvider;

  public final Provider<DeleteUserMeUseCase> versionRepositoryProvider;

  /**
   * Stores the providers without resolving them, so dependencies are obtained only when a
   * ViewModel is made.
   */
  public AboutViewModelFactory(Provider<AppPreferences>  aboutRepositoryProvider,
      Provider<AlertViewDelegate> appSchedulersProvider,
      Provider<DeleteUserMeUseCase>  versionRepositoryProvider) {
    this.aboutRepositoryProvider = aboutRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.versionRepositoryProvider = versionRepositoryProvider;
  }

  @Override
  public AboutViewModel create(SavedStateHandle handle) {
    // Arguments must match the AboutViewModel constructor order: the preferences value, then the
    // alert delegate, then the delete-user use case.
    return new AboutViewModel(aboutRepositoryProvider.get(), appSchedulersProvider.get(), versionRepositoryProvider.get());
  }
}
