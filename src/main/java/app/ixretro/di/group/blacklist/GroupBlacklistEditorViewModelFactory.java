/*
 * Builds a GroupBlacklistEditorViewModel for a given SavedStateHandle from five providers captured
 * at construction. Nothing is fetched from the providers until create runs. Each create call then
 * fetches once from every provider and passes the results, with the handle, to the view model
 * constructor in a fixed positional order.
 */
package app.ixretro.di.group.blacklist;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObservableGroupBlacklistUserEntitiesUseCase;
import app.pelbebex.core.domain.group.RemoveFromGroupBlacklistUseCase;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorViewModel;

import javax.inject.Provider;

public final class GroupBlacklistEditorViewModelFactory implements ViewModelAssistedFactory<GroupBlacklistEditorViewModel> {

    /**
     * Supplies the ObservableGroupBlacklistUserEntitiesUseCase that becomes the view model's first
     * constructor argument.
     */
    public final Provider<ObservableGroupBlacklistUserEntitiesUseCase> baseContext;
    public final Provider<ObserveUserRoleInGroupUseCase> observeUserRole;
    public final Provider<RemoveFromGroupBlacklistUseCase> removeUseCase;
    public final Provider<AlertViewDelegate> viewInteraction;
    public final Provider<Application> application;

    public GroupBlacklistEditorViewModelFactory(
            Provider<ObservableGroupBlacklistUserEntitiesUseCase> baseContext,
            Provider<ObserveUserRoleInGroupUseCase> observeUserRole,
            Provider<RemoveFromGroupBlacklistUseCase> removeUseCase,
            Provider<AlertViewDelegate> viewInteraction,
            Provider<Application> application) {
        this.baseContext = baseContext;
        this.observeUserRole = observeUserRole;
        this.removeUseCase = removeUseCase;
        this.viewInteraction = viewInteraction;
        this.application = application;
    }

    @Override
    public GroupBlacklistEditorViewModel create(SavedStateHandle handle) {
        // Argument order must match the view model constructor: the handle goes fifth, between the
        // AlertViewDelegate and the Application. A null provider is only noticed here, as a
        // NullPointerException from get.
        return new GroupBlacklistEditorViewModel(
                baseContext.get(),
                observeUserRole.get(),
                removeUseCase.get(),
                viewInteraction.get(),
                handle,
                application.get());
    }
}
