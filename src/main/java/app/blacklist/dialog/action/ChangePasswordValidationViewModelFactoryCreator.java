/*
 * Supplies ChangePasswordValidationViewModelFactory objects and passes along the six providers
 * unresolved, so dependencies are read only when the factory creates a view model. Both get and
 * the static newInstance end in the same constructor call.
 */
package app.blacklist.dialog.action;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.prefs.AppPreferences;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase;

public final class ChangePasswordValidationViewModelFactoryCreator implements Provider<ChangePasswordValidationViewModelFactory> {
  /**
   * Private copies of the providers given at construction; get forwards them unchanged.
   */
  private final Provider<FetchMeUseCase> userRepository;

  private final Provider<ObserveUserMeUseCase> accountService;

  private final Provider<GetVerifyCodeUseCase> securityRepository;

  private final Provider<RecoveryAccountUseCase> verificationRepository;

  private final Provider<AppPreferences> sessionStore;

  private final Provider<AlertViewDelegate> resourceProvider;

  /**
   * Parameters are kept as given with no null check, so a null provider fails only when create
   * calls get on it.
   */
  public ChangePasswordValidationViewModelFactoryCreator(Provider<FetchMeUseCase> userRepository,
      Provider<ObserveUserMeUseCase> accountService,
      Provider<GetVerifyCodeUseCase> securityRepository,
      Provider<RecoveryAccountUseCase> verificationRepository,
      Provider<AppPreferences> sessionStore,
      Provider<AlertViewDelegate> resourceProvider) {
    this.userRepository = userRepository;
    this.accountService = accountService;
    this.securityRepository = securityRepository;
    this.verificationRepository = verificationRepository;
    this.sessionStore = sessionStore;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public ChangePasswordValidationViewModelFactory get() {
    // Returns a fresh factory on each call; the factory keeps no state besides these providers.
    return newInstance(userRepository, accountService, securityRepository, verificationRepository, sessionStore, resourceProvider);
  }

  /**
   * Usable without a creator instance by code that already holds the six providers, in this order:
   * FetchMe, ObserveUserMe, GetVerifyCode, RecoveryAccount, preferences, alert delegate.
   */
  public static ChangePasswordValidationViewModelFactory newInstance(Provider<FetchMeUseCase> userRepository,
      Provider<ObserveUserMeUseCase> accountService,
      Provider<GetVerifyCodeUseCase> securityRepository,
      Provider<RecoveryAccountUseCase> verificationRepository,
      Provider<AppPreferences> sessionStore,
      Provider<AlertViewDelegate> resourceProvider) {
    return new ChangePasswordValidationViewModelFactory(userRepository, accountService, securityRepository, verificationRepository, sessionStore, resourceProvider);
  }
}
