/*
 * Static helper that builds a GroupBlacklistSelectMembersViewModelFactory from four providers.
 */
package app.ixretro.di.group.blacklist;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.group.AddToGroupBlacklistUseCase;
import app.pelbebex.core.domain.group.ObservableGroupBlacklistCandidateListUseCase;

import javax.inject.Provider;

public final class GroupBlacklistSelectMembersViewModelFactoryCreator implements Provider {

    /**
     * Takes the providers in the factory constructor's order: candidate list, add-to-blacklist,
     * view interaction, Application.
     */
    public static GroupBlacklistSelectMembersViewModelFactory newInstance(Provider<ObservableGroupBlacklistCandidateListUseCase> candidateListUseCase,
                                                                         Provider<AddToGroupBlacklistUseCase> addToBlacklistUseCase,
                                                                         Provider<AlertViewDelegate> viewInteraction,
                                                                         Provider<Application> application) {

        // A new factory is returned on every call and none of the providers is invoked here, so
        // dependencies are fetched only when that factory creates a view model.
        return new GroupBlacklistSelectMembersViewModelFactory(candidateListUseCase, addToBlacklistUseCase, viewInteraction, application);
    }

    // Instances come from the static factory method; get() is not supported.
    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
