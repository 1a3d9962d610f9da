/*
 * Supplies ForgetPasswordViewModel instances from providers captured once by the constructor.
 * Every create call draws one value from each of the nine providers and passes them positionally
 * to the view model's constructor.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword.inject;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.core.domain.user.ResetPasswordUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordViewModel;
import app.login.country.model.CountryInfoProvider;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

/**
 * Builds ForgetPasswordViewModel from nine providers. The SavedStateHandle is ignored. Field names
 * do not match their types; for example, authProvider supplies AppPreferences, and
 * httpClientProvider supplies PhoneNumberUtil.
 */
public final class ForgetPasswordViewModelFactory implements ViewModelAssistedFactory<ForgetPasswordViewModel> {
  /**
   * Supplies GetVerifyCodeUseCase, the view model's first constructor argument.
   */
  public final Provider<GetVerifyCodeUseCase> userRepositoryProvider;

  /**
   * Supplies RecoveryAccountUseCase, the second argument.
   */
  public final Provider<RecoveryAccountUseCase> userRemoteProvider;

  /**
   * Supplies ResetPasswordUseCase, the third argument.
   */
  public final Provider<ResetPasswordUseCase> verificationProvider;

  public final Provider<AppPreferences> authProvider;

  /**
   * Supplies AlertViewDelegate, the fifth argument.
   */
  public final Provider<AlertViewDelegate> settingsProvider;

  public final Provider<PhoneNumberUtil> httpClientProvider;

  /**
   * Supplies FetchUserCountryCodeUseCase, the seventh argument.
   */
  public final Provider<FetchUserCountryCodeUseCase> validatorProvider;

  /**
   * Supplies CountryInfoProvider, the eighth argument.
   */
  public final Provider<CountryInfoProvider> callingCodeProvider;

  /**
   * Supplies Application, the last argument.
   */
  public final Provider<Application> applicationProvider;

  public ForgetPasswordViewModelFactory(Provider<GetVerifyCodeUseCase> userRepositoryProvider,
      Provider<RecoveryAccountUseCase> userRemoteProvider,
      Provider<ResetPasswordUseCase> verificationProvider,
      Provider<AppPreferences> authProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<PhoneNumberUtil> httpClientProvider,
      Provider<FetchUserCountryCodeUseCase> validatorProvider,
      Provider<CountryInfoProvider> callingCodeProvider,
      Provider<Application> applicationProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userRemoteProvider = userRemoteProvider;
    this.verificationProvider = verificationProvider;
    this.authProvider = authProvider;
    this.settingsProvider = settingsProvider;
    this.httpClientProvider = httpClientProvider;
    this.validatorProvider = validatorProvider;
    this.callingCodeProvider = callingCodeProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ForgetPasswordViewModel create(SavedStateHandle arg0) {
    // The nine get() calls run in the listed order, so a provider that throws stops the build
    // before any view model exists. The positions here must track the constructor's parameter
    // order.
    return new ForgetPasswordViewModel(
        userRepositoryProvider.get(),
        userRemoteProvider.get(),
        verificationProvider.get(),
        authProvider.get(),
        settingsProvider.get(),
        httpClientProvider.get(),
        validatorProvider.get(),
        callingCodeProvider.get(),
        applicationProvider.get()
    );
  }
}
