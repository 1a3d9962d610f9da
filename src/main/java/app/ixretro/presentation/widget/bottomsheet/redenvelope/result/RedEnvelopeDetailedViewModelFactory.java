package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.conversation.SearchMessageUseCase;

import app.campaign.redenvelope.DrawRedEnvelopeUseCase;
import app.campaign.redenvelope.ObserveRedEnvelopeUseCase;

import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeMessageEntityToSimpleItemMapper;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeResultMapper;

import app.alerts.consumers.ViewInteractionDelegate;

import javax.inject.Provider;

/**
 * Field names differ from the types they hold; the view model receives them in declaration order.
 */
public final class RedEnvelopeDetailedViewModelFactory implements ViewModelAssistedFactory<RedEnvelopeDetailedBottomSheetViewModel> {
    public final Provider<SearchMessageUseCase> repositoryProvider;
    public final Provider<DrawRedEnvelopeUseCase> accountProvider;
    public final Provider<ObserveRedEnvelopeUseCase> sessionStoreProvider;
    public final Provider<RedEnvelopeMessageEntityToSimpleItemMapper> redEnvelopeRepositoryProvider;
    public final Provider<RedEnvelopeResultMapper> userRepositoryProvider;
    public final Provider<ViewInteractionDelegate> settingsProvider;

    /**
     * The transactionProvider parameter is stored in accountProvider.
     */
    public RedEnvelopeDetailedViewModelFactory(
            Provider<SearchMessageUseCase> repositoryProvider,
            Provider<DrawRedEnvelopeUseCase> transactionProvider,
            Provider<ObserveRedEnvelopeUseCase> sessionStoreProvider,
            Provider<RedEnvelopeMessageEntityToSimpleItemMapper> redEnvelopeRepositoryProvider,
            Provider<RedEnvelopeResultMapper> userRepositoryProvider,
            Provider<ViewInteractionDelegate> settingsProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.accountProvider = transactionProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.redEnvelopeRepositoryProvider = redEnvelopeRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public RedEnvelopeDetailedBottomSheetViewModel create(SavedStateHandle handle) {
        return new RedEnvelopeDetailedBottomSheetViewModel(
                this.repositoryProvider.get(),
                this.accountProvider.get(),
                this.sessionStoreProvider.get(),
                this.redEnvelopeRepositoryProvider.get(),
                this.userRepositoryProvider.get(),
                this.settingsProvider.get(),
                handle
        );
    }
}
