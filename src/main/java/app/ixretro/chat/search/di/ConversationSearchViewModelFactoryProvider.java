/*
 * Static helper that wraps both providers into a new ConversationSearchViewModelFactory.
 */
package app.ixretro.chat.search.di;

import android.app.Application;

import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

import javax.inject.Provider;

/**
 * A factory for providing {@link ConversationSearchViewModelFactory}.
 */
public final class ConversationSearchViewModelFactoryProvider {

    /**
     * No provider is resolved here. Resolution waits for the factory's create call.
     */
    public static ConversationSearchViewModelFactory create(Provider<GetSearchMessageWithGroupUseCase> repository, Provider<Application> application) {
        return new ConversationSearchViewModelFactory(repository, application);
    }
}
