/*
 * Stores seven providers and, on every create call, builds a new LoginViewModel from their current
 * values plus the SavedStateHandle that create receives. Unlike the other view model factories
 * shown, this one forwards the handle, so the view model can read and keep state saved for it.
 */
package app.ixretro.presentation.ui.entrance.login.di;

import android.app.Application;

import app.ixretro.presentation.ui.entrance.login.LoginViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.session.LoginUseCase;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.ixretro.presentation.util.AlertViewDelegate;
import app.login.country.model.CountryInfoProvider;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements ViewModelAssistedFactory<LoginViewModel> {
    public final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

    public final Provider<LoginUseCase> userRepositoryProvider;

    public final Provider<AppPreferences> networkMonitorProvider;

    public final Provider<AlertViewDelegate> sessionStoreProvider;

    public final Provider<FetchUserCountryCodeUseCase> analyticsProvider;

    public final Provider<CountryInfoProvider> credentialStoreProvider;

    public final Provider<Application> applicationProvider;

    /**
     * Plain assignment of each provider; a null argument is accepted here and fails only later,
     * inside create.
     */
    public LoginViewModel_Factory(Provider<PhoneNumberUtil> phoneNumberUtilProvider,
            Provider<LoginUseCase> userRepositoryProvider,
            Provider<AppPreferences> networkMonitorProvider,
            Provider<AlertViewDelegate> sessionStoreProvider,
            Provider<FetchUserCountryCodeUseCase> analyticsProvider,
            Provider<CountryInfoProvider> credentialStoreProvider,
            Provider<Application> applicationProvider) {
        this.phoneNumberUtilProvider = phoneNumberUtilProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.analyticsProvider = analyticsProvider;
        this.credentialStoreProvider = credentialStoreProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Each call reads every provider again through get, so the providers decide whether instances
     * are shared between view models.
     */
    @Override
    public LoginViewModel create(SavedStateHandle handle) {
        // The handle sits seventh, between the CountryInfoProvider value and the Application, so
        // this order must track the LoginViewModel constructor exactly.
        return new LoginViewModel(
                phoneNumberUtilProvider.get(),
                userRepositoryProvider.get(),
                networkMonitorProvider.get(),
                sessionStoreProvider.get(),
                analyticsProvider.get(),
                credentialStoreProvider.get(),
                handle,
                applicationProvider.get());
    }
}
