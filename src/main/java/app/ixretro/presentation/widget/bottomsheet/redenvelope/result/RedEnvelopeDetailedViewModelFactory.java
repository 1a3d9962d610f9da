/*
 * Builds RedEnvelopeDetailedBottomSheetViewModel instances from six dependency providers plus a
 * SavedStateHandle. The providers are stored at construction and queried only in create(), once
 * each per call. Each view model therefore gets whatever each provider yields at that moment.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.conversation.SearchMessageUseCase;

import app.campaign.redenvelope.DrawRedEnvelopeUseCase;
import app.campaign.redenvelope.ObserveRedEnvelopeUseCase;

import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeResultMapper;

import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class RedEnvelopeDetailedViewModelFactory implements ViewModelAssistedFactory<RedEnvelopeDetailedBottomSheetViewModel> {
    /**
     * Fields are declared in the same order as the view model's constructor arguments in create().
     */
    public final Provider<SearchMessageUseCase> repositoryProvider;
    public final Provider<DrawRedEnvelopeUseCase> accountProvider;
    public final Provider<ObserveRedEnvelopeUseCase> sessionStoreProvider;
    public final Provider<RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper> redEnvelopeRepositoryProvider;
    public final Provider<RedEnvelopeResultMapper> userRepositoryProvider;
    public final Provider<AlertViewDelegate> settingsProvider;

    /**
     * The second parameter is stored in accountProvider; every other parameter goes to the field
     * of the same name.
     */
    public RedEnvelopeDetailedViewModelFactory(
            Provider<SearchMessageUseCase> repositoryProvider,
            Provider<DrawRedEnvelopeUseCase> transactionProvider,
            Provider<ObserveRedEnvelopeUseCase> sessionStoreProvider,
            Provider<RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper> redEnvelopeRepositoryProvider,
            Provider<RedEnvelopeResultMapper> userRepositoryProvider,
            Provider<AlertViewDelegate> settingsProvider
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
        // Arguments go in a fixed order: search use case, draw use case, observe use case, the two
        // mappers, the alert delegate, then the handle.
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
