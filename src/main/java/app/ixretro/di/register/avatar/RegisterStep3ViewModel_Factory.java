/*
 * Turns five stored providers into a new RegisterStep3ViewModel whenever create is called. Each
 * provider is queried at that point, not when the factory is built, and the fields never change
 * after construction.
 */
package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.register.GetInviteCodeUseCase;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.register.RegisterUseCase;
import app.pelbebex.prefs.AppPreferences;

import javax.inject.Provider;

public final class RegisterStep3ViewModel_Factory implements ViewModelAssistedFactory<RegisterStep3ViewModel> {
    public final Provider<AlertViewDelegate> sessionStoreProvider;

    public final Provider<RegisterUseCase> profileRepositoryProvider;

    public final Provider<GetRegisterInfoUseCase> uploadRepositoryProvider;

    public final Provider<GetInviteCodeUseCase> validatorProvider;

    public final Provider<AppPreferences> analyticsProvider;

    /**
     * Assigns the providers as they arrive. There is no null check, so a null provider shows up
     * only as a failure inside create.
     */
    public RegisterStep3ViewModel_Factory(Provider<AlertViewDelegate> sessionStoreProvider,
            Provider<RegisterUseCase> profileRepositoryProvider,
            Provider<GetRegisterInfoUseCase> uploadRepositoryProvider,
            Provider<GetInviteCodeUseCase> validatorProvider,
            Provider<AppPreferences> analyticsProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.uploadRepositoryProvider = uploadRepositoryProvider;
        this.validatorProvider = validatorProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * The SavedStateHandle parameter goes unused. The five get results are handed over in field
     * order, matching the view model constructor's parameter order.
     */
    @Override
    public RegisterStep3ViewModel create(SavedStateHandle handle) {
        // Calling create twice calls every provider's get twice, so whether both view models share
        // dependencies depends on how those providers are scoped.
        return new RegisterStep3ViewModel(
                sessionStoreProvider.get(),
                profileRepositoryProvider.get(),
                uploadRepositoryProvider.get(),
                validatorProvider.get(),
                analyticsProvider.get());
    }
}
