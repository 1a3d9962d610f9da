/*
 * Builds VerifyScanToLoginViewModel instances and pulls a ValidateLoginQrCodeUseCase and an
 * AlertViewDelegate from providers on each create call.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan.di;

import app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginViewModel;

import app.pelbebex.core.domain.session.ValidateLoginQrCodeUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class VerifyScanToLoginViewModelFactory implements ViewModelAssistedFactory<VerifyScanToLoginViewModel> {
    /**
     * Supplies the ValidateLoginQrCodeUseCase used as the view model's first constructor argument.
     */
    public final Provider<ValidateLoginQrCodeUseCase> repositoryProvider;

    /**
     * Supplies the AlertViewDelegate, passed second.
     */
    public final Provider<AlertViewDelegate> contextProvider;

    public VerifyScanToLoginViewModelFactory(
            Provider<ValidateLoginQrCodeUseCase> repositoryProvider,
            Provider<AlertViewDelegate> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public VerifyScanToLoginViewModel create(SavedStateHandle savedStateHandle) {
        // This factory passes the SavedStateHandle through as the third argument rather than
        // dropping it.
        return new VerifyScanToLoginViewModel(
                repositoryProvider.get(),
                contextProvider.get(),
                savedStateHandle);
    }
}
