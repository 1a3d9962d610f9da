/*
 * Static entry point that builds a ReportViewModelFactory from three providers. Its Provider get
 * method only throws.
 */
package report.di;

import app.pelbebex.core.domain.chat.ReportGroupUseCase;
import app.pelbebex.core.domain.report.ReportUserUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class ReportViewModelFactoryCreator implements Provider<ReportViewModelFactory> {
    /**
     * Forwards the providers without calling get on any of them, so no dependency is resolved
     * until the factory's create runs.
     */
    public static ReportViewModelFactory create(Provider<AlertViewDelegate> settingsProvider, Provider<ReportUserUseCase> reportRepoProvider, Provider<ReportGroupUseCase> chatRepoProvider) {
        return new ReportViewModelFactory(settingsProvider, reportRepoProvider, chatRepoProvider);
    }

    // Instances are built through the static create method.
    @Override
    public ReportViewModelFactory get() {
        throw new UnsupportedOperationException();
    }
}
