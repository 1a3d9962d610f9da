/*
 * Holds seven providers and, on each create call, asks every one of them for a value and passes
 * the results in a fixed order to a new RegisterStep1ViewModel. No value is fetched at
 * construction, so the providers are asked only when a view model is actually made.
 */
package app.ixretro.di.register.avatar;

import android.app.Application;

import app.ixretro.presentation.ui.entrance.register.RegisterStep1ViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.login.country.model.CountryInfoProvider;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class RegisterStep1ViewModel_Factory implements ViewModelAssistedFactory<RegisterStep1ViewModel> {
    /**
     * Field names do not match their types, so go by the type when wiring, for example
     * userRepositoryProvider holds AlertViewDelegate.
     */
    public final Provider<AlertViewDelegate> userRepositoryProvider;

    public final Provider<AppPreferences> sessionStoreProvider;

    public final Provider<IsPhoneCanRegisterUseCase> validatorProvider;

    public final Provider<PhoneNumberUtil> phoneServiceProvider;

    public final Provider<FetchUserCountryCodeUseCase> analyticsProvider;

    public final Provider<CountryInfoProvider> credentialStoreProvider;

    public final Provider<Application> applicationProvider;

    /**
     * Stores the providers as given; null arguments are not rejected here and would only fail when
     * create calls get on them.
     */
    public RegisterStep1ViewModel_Factory(Provider<AlertViewDelegate> userRepositoryProvider,
            Provider<AppPreferences> sessionStoreProvider,
            Provider<IsPhoneCanRegisterUseCase> validatorProvider,
            Provider<PhoneNumberUtil> phoneServiceProvider,
            Provider<FetchUserCountryCodeUseCase> analyticsProvider,
            Provider<CountryInfoProvider> credentialStoreProvider,
            Provider<Application> applicationProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.validatorProvider = validatorProvider;
        this.phoneServiceProvider = phoneServiceProvider;
        this.analyticsProvider = analyticsProvider;
        this.credentialStoreProvider = credentialStoreProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Each get runs per call, so two create calls ask the providers twice. The SavedStateHandle is
     * not forwarded to this view model.
     */
    @Override
    public RegisterStep1ViewModel create(SavedStateHandle handle) {
        // Values are passed by position in field order, which must match the
        // RegisterStep1ViewModel constructor. Because all seven types differ, a misordered list
        // fails to compile rather than wiring the wrong dependency.
        return new RegisterStep1ViewModel(
                userRepositoryProvider.get(),
                sessionStoreProvider.get(),
                validatorProvider.get(),
                phoneServiceProvider.get(),
                analyticsProvider.get(),
                credentialStoreProvider.get(),
                applicationProvider.get());
    }
}
