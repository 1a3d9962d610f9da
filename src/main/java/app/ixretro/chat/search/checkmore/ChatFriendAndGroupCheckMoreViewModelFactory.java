/*
 * Holds two providers and turns them into a new ChatFriendAndGroupCheckMoreViewModel each time
 * create runs, pulling one instance from each provider at that moment.
 */
package app.ixretro.chat.search.checkmore;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreViewModel;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

public final class ChatFriendAndGroupCheckMoreViewModelFactory implements ViewModelAssistedFactory<ChatFriendAndGroupCheckMoreViewModel> {
    public final Provider<AlertViewDelegate> repoProvider;
    public final Provider<AddDirectGroupUseCase> storeProvider;

    public ChatFriendAndGroupCheckMoreViewModelFactory(Provider<AlertViewDelegate> repoProvider2, Provider<AddDirectGroupUseCase> storeProvider2) {
        this.repoProvider = repoProvider2;
        this.storeProvider = storeProvider2;
    }

    @Override
    public ChatFriendAndGroupCheckMoreViewModel create(SavedStateHandle handle) {
        // Values are fetched from the providers on each call rather than in the constructor, so
        // each view model gets whatever the providers hand out then. The SavedStateHandle is
        // accepted but not passed to the view model.
        return new ChatFriendAndGroupCheckMoreViewModel(this.repoProvider.get(), this.storeProvider.get());
    }
}
