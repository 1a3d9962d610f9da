/*
 * Static helper that builds a RegisterStep3ViewModel_Factory from five providers, passing each one
 * through unchanged and in the order received.
 */
package app.ixretro.di.register.avatar;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.GetInviteCodeUseCase;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.register.RegisterUseCase;
import app.pelbebex.prefs.AppPreferences;

import javax.inject.Provider;

public final class RegisterStep3ViewModelFactoryCreator {

    /**
     * Order is positional and must follow this signature. With five distinct types, a mismatched
     * argument is a compile error.
     */
    public static RegisterStep3ViewModel_Factory create(
            Provider<AlertViewDelegate> sessionStoreProvider,
            Provider<RegisterUseCase> profileRepositoryProvider,
            Provider<GetRegisterInfoUseCase> uploadRepositoryProvider,
            Provider<GetInviteCodeUseCase> validatorProvider,
            Provider<AppPreferences> analyticsProvider) {
        return new RegisterStep3ViewModel_Factory(sessionStoreProvider, profileRepositoryProvider, uploadRepositoryProvider, validatorProvider, analyticsProvider);
    }
}
