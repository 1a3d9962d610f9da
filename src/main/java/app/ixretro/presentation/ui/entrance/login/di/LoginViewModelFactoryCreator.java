/*
 * Static helper that assembles a LoginViewModel_Factory from seven providers, forwarding them
 * unchanged in the order the factory constructor expects.
 */
package app.ixretro.presentation.ui.entrance.login.di;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.LoginUseCase;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.prefs.AppPreferences;
import app.login.country.model.CountryInfoProvider;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class LoginViewModelFactoryCreator {

    /**
     * Unlike the factories that take AlertViewDelegate first, this signature starts with
     * PhoneNumberUtil. Callers must follow it by position, and since all seven types differ, a
     * mismatch does not compile.
     */
    public static LoginViewModel_Factory create(Provider<PhoneNumberUtil> phoneNumberUtilProvider,
            Provider<LoginUseCase> userRepositoryProvider,
            Provider<AppPreferences> networkMonitorProvider,
            Provider<AlertViewDelegate> sessionStoreProvider,
            Provider<FetchUserCountryCodeUseCase> analyticsProvider,
            Provider<CountryInfoProvider> credentialStoreProvider,
            Provider<Application> applicationProvider) {
        return new LoginViewModel_Factory(phoneNumberUtilProvider, userRepositoryProvider, networkMonitorProvider, sessionStoreProvider, analyticsProvider, credentialStoreProvider, applicationProvider);
    }
}
