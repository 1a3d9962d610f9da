/*
 * A static entry point that wraps both providers in a new VerifyScanToLoginViewModelFactory. Every
 * call builds a fresh factory, and nothing is stored.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan.di;

import app.pelbebex.core.domain.session.ValidateLoginQrCodeUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class VerifyScanToLoginViewModelFactoryHolder {
    public static VerifyScanToLoginViewModelFactory create(Provider<ValidateLoginQrCodeUseCase> repositoryProvider,
            Provider<AlertViewDelegate> contextProvider) {
        return new VerifyScanToLoginViewModelFactory(repositoryProvider, contextProvider);
    }
}
