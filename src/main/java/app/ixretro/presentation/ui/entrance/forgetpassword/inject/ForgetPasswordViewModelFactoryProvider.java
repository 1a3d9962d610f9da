/*
 * Static entry point that builds a new ForgetPasswordViewModelFactory from nine providers. It
 * keeps nothing between calls, so two calls give two independent factories holding the same
 * providers.
 */
package app.ixretro.presentation.ui.entrance.forgetpassword.inject;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.core.domain.user.ResetPasswordUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.login.country.model.CountryInfoProvider;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class ForgetPasswordViewModelFactoryProvider {
  public static ForgetPasswordViewModelFactory create(
      Provider<GetVerifyCodeUseCase> userRepositoryProvider,
      Provider<RecoveryAccountUseCase> userRemoteProvider,
      Provider<ResetPasswordUseCase> verificationProvider,
      Provider<AppPreferences> authProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<PhoneNumberUtil> httpClientProvider,
      Provider<FetchUserCountryCodeUseCase> validatorProvider,
      Provider<CountryInfoProvider> callingCodeProvider,
      Provider<Application> applicationProvider) {
    // Arguments pass through in declared order and no provider is called here. Values are pulled
    // only when the factory's create runs.
    return new ForgetPasswordViewModelFactory(userRepositoryProvider, userRemoteProvider, verificationProvider, authProvider, settingsProvider, httpClientProvider, validatorProvider, callingCodeProvider, applicationProvider);
  }
}
