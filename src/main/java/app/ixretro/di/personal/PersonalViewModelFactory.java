/*
 * Creates PersonalViewModel instances from six injected providers, resolving each provider again
 * every time create is called.
 */
package app.ixretro.di.personal;

import app.ixretro.presentation.ui.main.personal.PersonalViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.GetShareInfoUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.wallet.usecase.SyncWalletUseCase;

import javax.inject.Provider;

public final class PersonalViewModelFactory implements
    ViewModelAssistedFactory<PersonalViewModel> {
  /**
   * Fields are public and final: they are set once in the constructor and can be read, but not
   * replaced, by other code.
   */
  public final Provider<ObserveUserMeUseCase> userRepositoryProvider;

  public final Provider<ObserveSessionUseCase> profileRepositoryProvider;

  public final Provider<FetchMeUseCase> messageRepositoryProvider;

  public final Provider<SyncWalletUseCase> notificationManagerProvider;

  public final Provider<GetShareInfoUseCase> sessionRepositoryProvider;

  public final Provider<AlertViewDelegate> appSchedulersProvider;

  /**
   * Only stores the providers, so no dependency is fetched until create runs.
   */
  public PersonalViewModelFactory(Provider<ObserveUserMeUseCase>  userRepositoryProvider,
      Provider<ObserveSessionUseCase>  profileRepositoryProvider,
      Provider<FetchMeUseCase>  messageRepositoryProvider,
      Provider<SyncWalletUseCase>  notificationManagerProvider,
      Provider<GetShareInfoUseCase>  sessionRepositoryProvider, 
      Provider<AlertViewDelegate> appSchedulersProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public PersonalViewModel create(SavedStateHandle handle) {
    // Arguments must follow the PersonalViewModel constructor order: the values of the user,
    // session, fetch-me, wallet sync, share info and alert delegate providers. A provider that
    // returns new objects on each get gives every created ViewModel its own instance.
    return new PersonalViewModel(userRepositoryProvider.get(), profileRepositoryProvider.get(), messageRepositoryProvider.get(), notificationManagerProvider.get(), sessionRepositoryProvider.get(), appSchedulersProvider.get());
  }
}
