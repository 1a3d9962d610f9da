/*
 * Static entry point that hands five providers to a new GroupBlacklistEditorViewModelFactory
 * without calling any of them.
 */
package app.ixretro.di.group.blacklist;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObservableGroupBlacklistUserEntitiesUseCase;
import app.pelbebex.core.domain.group.RemoveFromGroupBlacklistUseCase;

import javax.inject.Provider;

public final class GroupBlacklistEditorViewModelFactoryCreator implements Provider {

    /**
     * Arguments are forwarded in the same order the factory constructor declares them.
     */
    public static GroupBlacklistEditorViewModelFactory newInstance(
            Provider<ObservableGroupBlacklistUserEntitiesUseCase> baseContext,
            Provider<ObserveUserRoleInGroupUseCase> observeUserRole,
            Provider<RemoveFromGroupBlacklistUseCase> removeUseCase,
            Provider<AlertViewDelegate> viewInteraction,
            Provider<Application> application) {
        // Each call returns a fresh factory; the providers are only stored, so no use case or
        // Application is obtained until that factory's create runs.
        return new GroupBlacklistEditorViewModelFactory(baseContext, observeUserRole, removeUseCase, viewInteraction, application);
    }

    // Instances come from the static factory method; get() is not supported.
    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }

}
