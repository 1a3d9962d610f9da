/*
 * Implements Provider for PersonalViewModelFactory, keeping six use-case providers and giving them
 * unresolved to every factory it creates. Both get and the static newInstance end in the same
 * constructor call. So the argument order lives in one place, and a factory never receives
 * resolved values.
 */
package app.ixretro.di.personal;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.GetShareInfoUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.wallet.usecase.SyncWalletUseCase;

import javax.inject.Provider;

public final class PersonalViewModelFactoryProvider implements Provider<PersonalViewModelFactory> {
  /**
   * Private, unlike the factory's fields, so these providers reach other code only through a built
   * factory.
   */
  private final Provider<ObserveUserMeUseCase> userRepositoryProvider;

  private final Provider<ObserveSessionUseCase> profileRepositoryProvider;

  private final Provider<FetchMeUseCase> messageRepositoryProvider;

  private final Provider<SyncWalletUseCase> notificationManagerProvider;

  private final Provider<GetShareInfoUseCase> sessionRepositoryProvider;

  private final Provider<AlertViewDelegate> appSchedulersProvider;

  /**
   * Each parameter type is distinct, so passing the providers in the wrong order fails to compile
   * rather than miswiring them.
   */
  public PersonalViewModelFactoryProvider(Provider<ObserveUserMeUseCase>  userRepositoryProvider,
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
  public PersonalViewModelFactory get() {
    // Returns a new factory per call; nothing here caches it.
    return newInstance(userRepositoryProvider, profileRepositoryProvider, messageRepositoryProvider, notificationManagerProvider, sessionRepositoryProvider, appSchedulersProvider);
  }

  /**
   * Lets a caller that holds the six providers build a factory without an instance of this class.
   */
  public static PersonalViewModelFactory newInstance(Provider<ObserveUserMeUseCase> userRepositoryProvider, Provider<ObserveSessionUseCase> profileRepositoryProvider, Provider<FetchMeUseCase> messageRepositoryProvider, Provider<SyncWalletUseCase> notificationManagerProvider, Provider<GetShareInfoUseCase> sessionRepositoryProvider, Provider<AlertViewDelegate> appSchedulersProvider) {
    return new PersonalViewModelFactory(userRepositoryProvider, profileRepositoryProvider, messageRepositoryProvider, notificationManagerProvider, sessionRepositoryProvider, appSchedulersProvider);
  }
}
