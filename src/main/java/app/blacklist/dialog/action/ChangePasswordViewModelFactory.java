/*
 * Creates ChangePasswordViewModel instances from five dependency providers plus the
 * SavedStateHandle given for each view model. The providers are read only at creation time.
 */
package app.blacklist.dialog.action;

import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.LogoutUseCase;
import app.pelbebex.core.domain.user.ChangePasswordUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.ResetPasswordUseCase;

public final class ChangePasswordViewModelFactory implements ViewModelAssistedFactory<ChangePasswordViewModel> {
  public final Provider<ObserveUserMeUseCase> accountService;

  /**
   * Holds the ChangePasswordUseCase provider, which is passed second.
   */
  public final Provider<ChangePasswordUseCase> passwordRepository;

  /**
   * Holds the ResetPasswordUseCase provider, which is passed third.
   */
  public final Provider<ResetPasswordUseCase> passwordValidator;

  /**
   * Holds the LogoutUseCase provider, which is passed fourth.
   */
  public final Provider<LogoutUseCase> captchaRepository;

  public final Provider<AlertViewDelegate> resourceProvider;

  /**
   * Only stores the providers; nothing is resolved here.
   */
  public ChangePasswordViewModelFactory(Provider<ObserveUserMeUseCase> accountService,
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
  public ChangePasswordViewModel create(SavedStateHandle savedStateHandle) {
    // Arguments go in this order: ObserveUserMeUseCase, ChangePasswordUseCase,
    // ResetPasswordUseCase, LogoutUseCase, AlertViewDelegate, then the handle. Every call reads
    // all five providers again rather than reusing earlier values.
    return new ChangePasswordViewModel(accountService.get(), passwordRepository.get(), passwordValidator.get(), captchaRepository.get(), resourceProvider.get(), savedStateHandle);
  }
}
