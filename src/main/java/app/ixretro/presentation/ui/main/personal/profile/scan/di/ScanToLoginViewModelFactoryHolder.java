/*
 * A static entry point that wraps the three providers in a new ScanToLoginViewModelFactory.
 * Nothing is cached, so each call returns a separate factory that holds the same provider
 * references.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan.di;

import app.pelbebex.core.domain.session.AuthorizationParser;
import app.pelbebex.core.domain.session.ScanLoginQrCodeUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class ScanToLoginViewModelFactoryHolder {
    public static ScanToLoginViewModelFactory create(Provider<AuthorizationParser> repositoryProvider,
            Provider<ScanLoginQrCodeUseCase> verifyRepositoryProvider,
            Provider<AlertViewDelegate> contextProvider) {
        return new ScanToLoginViewModelFactory(repositoryProvider, verifyRepositoryProvider, contextProvider);
    }
}
