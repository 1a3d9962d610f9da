/*
 * Static helper that creates a RegisterStep2ViewModel_Factory from four providers, forwarding them
 * unchanged and in the declared order.
 */
package app.ixretro.di.register.avatar;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.verification.CheckVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.prefs.AppPreferences;

import javax.inject.Provider;

public final class RegisterStep2ViewModelFactoryCreator {

    /**
     * Callers pass providers by position. The four types all differ, so a swapped pair is caught
     * at compile time.
     */
    public static RegisterStep2ViewModel_Factory create(
            Provider<AlertViewDelegate> sessionStoreProvider,
            Provider<CheckVerifyCodeUseCase> otpRepositoryProvider,
            Provider<GetVerifyCodeUseCase> phoneServiceProvider,
            Provider<AppPreferences> analyticsProvider) {
        return new RegisterStep2ViewModel_Factory(sessionStoreProvider, otpRepositoryProvider, phoneServiceProvider, analyticsProvider);
    }
}
