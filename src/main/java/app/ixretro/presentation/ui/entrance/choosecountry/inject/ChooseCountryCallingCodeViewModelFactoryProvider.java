/*
 * Static entry point that builds a new ChooseCountryCallingCodeViewModelFactory from five
 * providers, passed through in the same order. Nothing is cached, so each call yields a separate
 * factory.
 */
package app.ixretro.presentation.ui.entrance.choosecountry.inject;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.GetSupportPhoneCountryCodeUseCase;
import app.pelbebex.core.domain.user.SaveCountryUseCase;
import app.login.country.model.CountryInfoProvider;

import javax.inject.Provider;

public final class ChooseCountryCallingCodeViewModelFactoryProvider {
  public static ChooseCountryCallingCodeViewModelFactory create(
      Provider<AlertViewDelegate> preferencesProvider,
      Provider<GetSupportPhoneCountryCodeUseCase> countryRepositoryProvider,
      Provider<SaveCountryUseCase> analyticsProvider,
      Provider<CountryInfoProvider> callingCodeProvider,
      Provider<Application> applicationProvider) {
    // Only stores the providers; none of them is called until the factory's create runs.
    return new ChooseCountryCallingCodeViewModelFactory(preferencesProvider, countryRepositoryProvider, analyticsProvider, callingCodeProvider, applicationProvider);
  }
}
