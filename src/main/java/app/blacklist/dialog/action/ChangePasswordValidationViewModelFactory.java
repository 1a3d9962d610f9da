/*
 * Builds ChangePasswordValidationViewModel instances from six dependency providers, reading each
 * one only when create runs. The SavedStateHandle supplied for that view model is passed along
 * with them.
 */
package app.blacklist.dialog.action;

import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.prefs.AppPreferences;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase;

public final class ChangePasswordValidationViewModelFactory implements ViewModelAssistedFactory<ChangePasswordValidationViewModel> {
  /**
   * Supplies FetchMeUseCase, which is passed first to the view model.
   */
  public final Provider<FetchMeUseCase> userRepository;

  public final Provider<ObserveUserMeUseCase> accountService;

  public final Provider<GetVerifyCodeUseCase> securityRepository;

  public final Provider<RecoveryAccountUseCase> verificationRepository;

  /**
   * Supplies AppPreferences, which is passed fifth.
   */
  public final Provider<AppPreferences> sessionStore;

  public final Provider<AlertViewDelegate> resourceProvider;

  /**
   * Only stores the providers; none is resolved until create.
   */
  public ChangePasswordValidationViewModelFactory(Provider<FetchMeUseCase> userRepository,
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
  public ChangePasswordValidationViewModel create(SavedStateHandle savedStateHandle) {
    // Arguments go in this order: FetchMeUseCase, ObserveUserMeUseCase, GetVerifyCodeUseCase,
    // RecoveryAccountUseCase, AppPreferences, AlertViewDelegate, then the handle. Each call reads
    // every provider anew, so the view model gets whatever each binding yields at that moment.
    return new ChangePasswordValidationViewModel(userRepository.get(), accountService.get(), securityRepository.get(), verificationRepository.get(), sessionStore.get(), resourceProvider.get(), savedStateHandle);
  }
}
