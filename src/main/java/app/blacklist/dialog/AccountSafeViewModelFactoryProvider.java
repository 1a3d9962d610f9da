/*
 * Implements Provider for AccountSafeViewModelFactory, passing its three stored providers along
 * unresolved so that their values are fetched only inside the factory's create.
 */
package app.blacklist.dialog;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.LogoutUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;

import javax.inject.Provider;

public final class AccountSafeViewModelFactoryProvider implements Provider<AccountSafeViewModelFactory> {
  private final Provider<ObserveUserMeUseCase> userRepositoryProvider;

  private final Provider<AlertViewDelegate> appSchedulersProvider;

  private final Provider<LogoutUseCase> safetyRepositoryProvider;

  public AccountSafeViewModelFactoryProvider(Provider<ObserveUserMeUseCase>  userRepositoryProvider,
      Provider<AlertViewDelegate> appSchedulersProvider,
      Provider<LogoutUseCase>  safetyRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.safetyRepositoryProvider = safetyRepositoryProvider;
  }

  @Override
  public AccountSafeViewModelFactory get() {
    // Returns a new factory on every call; nothing is cached here.
    return newInstance(userRepositoryProvider, appSchedulersProvider, safetyRepositoryProvider);
  }

  /**
   * Static entry that builds a factory straight from providers, with no instance of this class
   * needed. get delegates here, so both paths construct the factory the same way.
   */
  public static AccountSafeViewModelFactory newInstance(Provider<ObserveUserMeUseCase> userRepositoryProvider, Provider<AlertViewDelegate> appSchedulersProvider, Provider<LogoutUseCase> safetyRepositoryProvider) {
    return new AccountSafeViewModelFactory(userRepositoryProvider, appSchedulersProvider, safetyRepositoryProvider);
  }
}
