/*
 * Produces ChangePasswordViewModelFactory objects and forwards the five providers it was built
 * with, so the factory can resolve them later, once per created view model. The instance get and
 * the static newInstance share one construction path.
 */
package app.blacklist.dialog.action;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.LogoutUseCase;
import app.pelbebex.core.domain.user.ChangePasswordUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.ResetPasswordUseCase;

public final class ChangePasswordViewModelFactoryCreator implements Provider<ChangePasswordViewModelFactory> {
  /**
   * Kept private and final; get hands these same provider objects to each new factory.
   */
  private final Provider<ObserveUserMeUseCase> accountService;

  private final Provider<ChangePasswordUseCase> passwordRepository;

  private final Provider<ResetPasswordUseCase> passwordValidator;

  private final Provider<LogoutUseCase> captchaRepository;

  private final Provider<AlertViewDelegate> resourceProvider;

  /**
   * No null checks are made, so a null provider surfaces only when the factory's create calls get
   * on it.
   */
  public ChangePasswordViewModelFactoryCreator(Provider<ObserveUserMeUseCase> accountService,
      Provider<ChangePasswordUseCase> passwordRepository,
      Provider<ResetPasswordUseCase> passwordValidator,
      Provider<LogoutUseCase> captchaRepository,
      Provider<AlertViewDelegate> resourceProvider) {
    this.accountService = accountService;
    this.passwordRepository = passwordRepository;
    this.passwordValidator = passwordValidator;
    this.captchaRepository = captchaRepository;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public ChangePasswordViewModelFactory get() {
    // No caching: two calls yield two factories that share the same providers.
    return newInstance(accountService, passwordRepository, passwordValidator, captchaRepository, resourceProvider);
  }

  /**
   * Static entry for code holding the providers directly, in this order: ObserveUserMe,
   * ChangePassword, ResetPassword, Logout, alert delegate.
   */
  public static ChangePasswordViewModelFactory newInstance(Provider<ObserveUserMeUseCase> accountService,
      Provider<ChangePasswordUseCase> passwordRepository,
      Provider<ResetPasswordUseCase> passwordValidator,
      Provider<LogoutUseCase> captchaRepository,
      Provider<AlertViewDelegate> resourceProvider) {
    return new ChangePasswordViewModelFactory(accountService, passwordRepository, passwordValidator, captchaRepository, resourceProvider);
  }
}
