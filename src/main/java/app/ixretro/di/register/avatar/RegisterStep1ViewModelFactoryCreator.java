/*
 * Static helper that builds a RegisterStep1ViewModel_Factory from seven providers, passing them
 * straight through in the order the factory constructor declares.
 */
package app.ixretro.di.register.avatar;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.login.country.model.CountryInfoProvider;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class RegisterStep1ViewModelFactoryCreator {

    /**
     * Providers are passed by position, so callers must follow this parameter order. The compiler
     * catches a swap only where the types differ, and here all seven types differ.
     */
    public static RegisterStep1ViewModel_Factory create(
            Provider<AlertViewDelegate> userRepositoryProvider,
            Provider<AppPreferences> sessionStoreProvider,
            Provider<IsPhoneCanRegisterUseCase> validatorProvider,
            Provider<PhoneNumberUtil> phoneServiceProvider,
            Provider<FetchUserCountryCodeUseCase> analyticsProvider,
            Provider<CountryInfoProvider> credentialStoreProvider,
            Provider<Application> applicationProvider) {
        return new RegisterStep1ViewModel_Factory(userRepositoryProvider, sessionStoreProvider, validatorProvider, phoneServiceProvider, analyticsProvider, credentialStoreProvider, applicationProvider);
    }
}
