/*
 * Builds a ConversationSearchViewModel from two providers and a SavedStateHandle, resolving both
 * providers only when create runs.
 */
package app.ixretro.chat.search.di;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import androidx.lifecycle.SavedStateHandle;

import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

import app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchViewModel;

import javax.inject.Provider;

public final class ConversationSearchViewModelFactory implements ViewModelAssistedFactory<ConversationSearchViewModel> {
    public final Provider<GetSearchMessageWithGroupUseCase> repository;
    public final Provider<Application> application;

    public ConversationSearchViewModelFactory(Provider<GetSearchMessageWithGroupUseCase> repository, Provider<Application> application) {
        this.repository = repository;
        this.application = application;
    }

    @Override
    public ConversationSearchViewModel create(SavedStateHandle handle) {
        // The handle sits between the use case and the Application here, unlike the other
        // factories in this package, because the arguments follow this view model's constructor
        // order.
        return new ConversationSearchViewModel(repository.get(), handle, application.get());
    }
}
