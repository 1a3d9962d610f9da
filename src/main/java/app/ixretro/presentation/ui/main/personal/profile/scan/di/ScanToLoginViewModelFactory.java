/*
 * Builds ScanToLoginViewModel instances and reads each of its three providers anew on every create
 * call.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan.di;

import app.ixretro.presentation.ui.main.personal.profile.scan.ScanToLoginViewModel;

import app.pelbebex.core.domain.session.AuthorizationParser;
import app.pelbebex.core.domain.session.ScanLoginQrCodeUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class ScanToLoginViewModelFactory implements ViewModelAssistedFactory<ScanToLoginViewModel> {
    /**
     * Supplies the AuthorizationParser that becomes the view model's first constructor argument.
     */
    public final Provider<AuthorizationParser> repositoryProvider;

    /**
     * Supplies the ScanLoginQrCodeUseCase, passed second.
     */
    public final Provider<ScanLoginQrCodeUseCase> verifyRepositoryProvider;

    /**
     * Supplies the AlertViewDelegate, passed third.
     */
    public final Provider<AlertViewDelegate> contextProvider;

    public ScanToLoginViewModelFactory(
            Provider<AuthorizationParser> repositoryProvider,
            Provider<ScanLoginQrCodeUseCase> verifyRepositoryProvider,
            Provider<AlertViewDelegate> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.verifyRepositoryProvider = verifyRepositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ScanToLoginViewModel create(SavedStateHandle savedStateHandle) {
        // The SavedStateHandle is not passed on, so this view model receives only the three values
        // taken with get() at the moment of creation.
        return new ScanToLoginViewModel(
                repositoryProvider.get(),
                verifyRepositoryProvider.get(),
                contextProvider.get());
    }
}
