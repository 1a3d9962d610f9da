/*
 * Keeps four providers and turns them into a new RegisterStep2ViewModel on each create call. Each
 * value is fetched through get at that moment rather than at construction.
 */
package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterStep2ViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.verification.CheckVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.prefs.AppPreferences;

import javax.inject.Provider;

public final class RegisterStep2ViewModel_Factory implements ViewModelAssistedFactory<RegisterStep2ViewModel> {
    public final Provider<AlertViewDelegate> sessionStoreProvider;

    public final Provider<CheckVerifyCodeUseCase> otpRepositoryProvider;

    public final Provider<GetVerifyCodeUseCase> phoneServiceProvider;

    public final Provider<AppPreferences> analyticsProvider;

    /**
     * Stores the providers without checks; a null one surfaces only when create calls get on it.
     */
    public RegisterStep2ViewModel_Factory(Provider<AlertViewDelegate> sessionStoreProvider,
            Provider<CheckVerifyCodeUseCase> otpRepositoryProvider,
            Provider<GetVerifyCodeUseCase> phoneServiceProvider,
            Provider<AppPreferences> analyticsProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.otpRepositoryProvider = otpRepositoryProvider;
        this.phoneServiceProvider = phoneServiceProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * The handle argument is ignored. The view model gets only the four provider values, in field
     * order, which must match its constructor's parameter order.
     */
    @Override
    public RegisterStep2ViewModel create(SavedStateHandle handle) {
        return new RegisterStep2ViewModel(
                sessionStoreProvider.get(),
                otpRepositoryProvider.get(),
                phoneServiceProvider.get(),
                analyticsProvider.get());
    }
}
