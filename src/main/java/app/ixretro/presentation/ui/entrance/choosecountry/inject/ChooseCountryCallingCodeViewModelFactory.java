/*
 * Builds ChooseCountryCallingCodeViewModel from five providers captured by the constructor. Each
 * create call pulls one value from every provider and passes them to the view model's constructor
 * in declared order. The SavedStateHandle argument is not used.
 */
package app.ixretro.presentation.ui.entrance.choosecountry.inject;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.GetSupportPhoneCountryCodeUseCase;
import app.pelbebex.core.domain.user.SaveCountryUseCase;
import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeViewModel;
import app.login.country.model.CountryInfoProvider;

import javax.inject.Provider;

public final class ChooseCountryCallingCodeViewModelFactory implements ViewModelAssistedFactory<ChooseCountryCallingCodeViewModel> {
  /**
   * Field names do not describe their types. This field supplies AlertViewDelegate,
   * countryRepositoryProvider a GetSupportPhoneCountryCodeUseCase, analyticsProvider a
   * SaveCountryUseCase and callingCodeProvider a CountryInfoProvider.
   */
  public final Provider<AlertViewDelegate> preferencesProvider;

  public final Provider<GetSupportPhoneCountryCodeUseCase> countryRepositoryProvider;

  public final Provider<SaveCountryUseCase> analyticsProvider;

  public final Provider<CountryInfoProvider> callingCodeProvider;

  public final Provider<Application> applicationProvider;

  public ChooseCountryCallingCodeViewModelFactory(
      Provider<AlertViewDelegate> preferencesProvider,
      Provider<GetSupportPhoneCountryCodeUseCase> countryRepositoryProvider,
      Provider<SaveCountryUseCase> analyticsProvider,
      Provider<CountryInfoProvider> callingCodeProvider,
      Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.callingCodeProvider = callingCodeProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChooseCountryCallingCodeViewModel create(SavedStateHandle arg0) {
    // The argument order must match the view model constructor's parameter order. Whether each
    // get() returns a fresh or a shared object depends on that provider's binding.
    return new ChooseCountryCallingCodeViewModel(
        preferencesProvider.get(),
        countryRepositoryProvider.get(),
        analyticsProvider.get(),
        callingCodeProvider.get(),
        applicationProvider.get()
    );
  }
}
