/*
 * Builds an AccountSafeViewModel from three injected providers, resolving each one afresh every
 * time create runs.
 */
package app.blacklist.dialog;

import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.LogoutUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;

import javax.inject.Provider;

public final class AccountSafeViewModelFactory implements
    ViewModelAssistedFactory<AccountSafeViewModel> {
  public final Provider<ObserveUserMeUseCase> userRepositoryProvider;

  public final Provider<AlertViewDelegate> appSchedulersProvider;

  public final Provider<LogoutUseCase> safetyRepositoryProvider;

  /**
   * Keeps the providers unresolved, so no dependency is fetched until a ViewModel is actually
   * created.
   */
  public AccountSafeViewModelFactory(Provider<ObserveUserMeUseCase>  userRepositoryProvider,
      Provider<AlertViewDelegate> appSchedulersProvider,
      Provider<LogoutUseCase>  safetyRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.safetyRepositoryProvider = safetyRepositoryProvider;
  }

  @Override
  public AccountSafeViewModel create(SavedStateHandle handle) {
    // The argument order must match the AccountSafeViewModel constructor. Each create call invokes
    // get on all three providers, so a provider that yields new objects gives every ViewModel its
    // own.
    return new AccountSafeViewModel(userRepositoryProvider.get(), appSchedulersProvider.get(), safetyRepositoryProvider.get());
  }
}
