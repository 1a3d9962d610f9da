/*
 * Builds ReportViewModel instances from three stored providers plus the SavedStateHandle passed to
 * create.
 */
package report.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportViewModel;
import app.pelbebex.core.domain.chat.ReportGroupUseCase;
import app.pelbebex.core.domain.report.ReportUserUseCase;
import app.ixretro.presentation.util.AlertViewDelegate;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class ReportViewModelFactory implements ViewModelAssistedFactory<ReportViewModel> {
    public final Provider<ReportGroupUseCase> chatRepoProvider;
    public final Provider<ReportUserUseCase> reportRepoProvider;
    public final Provider<AlertViewDelegate> settingsProvider;

    /**
     * Parameter order is alert, user-report, group-report. The creator passes its arguments in
     * this same order.
     */
    public ReportViewModelFactory(Provider<AlertViewDelegate> settingsProvider, Provider<ReportUserUseCase> reportRepoProvider, Provider<ReportGroupUseCase> chatRepoProvider) {
        this.settingsProvider = settingsProvider;
        this.reportRepoProvider = reportRepoProvider;
        this.chatRepoProvider = chatRepoProvider;
    }

    @Override
    public ReportViewModel create(SavedStateHandle savedStateHandle) {
        // Each call reads all three providers, then adds the handle last, matching the
        // ReportViewModel constructor order.
        return new ReportViewModel(this.settingsProvider.get(), this.reportRepoProvider.get(), this.chatRepoProvider.get(), savedStateHandle);
    }
}
