/*
 * Static helper that builds a RedEnvelopeDetailedViewModelFactory from six providers, forwarding
 * them in the order received without calling any of them.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import app.pelbebex.core.domain.conversation.SearchMessageUseCase;

import app.campaign.redenvelope.DrawRedEnvelopeUseCase;
import app.campaign.redenvelope.ObserveRedEnvelopeUseCase;

import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeResultMapper;

import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;

public final class RedEnvelopeDetailedViewModelFactoryProvider {
    /**
     * Parameter order mirrors the factory constructor, where the second provider ends up in the
     * field named accountProvider.
     */
    public static RedEnvelopeDetailedViewModelFactory create(
            Provider<SearchMessageUseCase> repositoryProvider,
            Provider<DrawRedEnvelopeUseCase> accountProvider,
            Provider<ObserveRedEnvelopeUseCase> sessionStoreProvider,
            Provider<RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper> redEnvelopeRepositoryProvider,
            Provider<RedEnvelopeResultMapper> userRepositoryProvider,
            Provider<AlertViewDelegate> settingsProvider
    ) {
        // Returns a new factory on every call; the same provider references go into it, so no
        // dependency is resolved here.
        return new RedEnvelopeDetailedViewModelFactory(
                repositoryProvider,
                accountProvider,
                sessionStoreProvider,
                redEnvelopeRepositoryProvider,
                userRepositoryProvider,
                settingsProvider
        );
    }
}
