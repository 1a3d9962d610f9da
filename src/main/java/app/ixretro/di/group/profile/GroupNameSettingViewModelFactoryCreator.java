/*
 * Static helper that wraps two providers in a new GroupNameSettingViewModelFactory.
 */
package app.ixretro.di.group.profile;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;

import javax.inject.Provider;

public final class GroupNameSettingViewModelFactoryCreator implements Provider {

    public static GroupNameSettingViewModelFactory newInstance(Provider<UpdateGroupUseCase> updateGroup,
                                                              Provider<AlertViewDelegate> viewInteraction) {
        // Providers are passed through uncalled, so nothing is resolved until the returned
        // factory's create runs.
        return new GroupNameSettingViewModelFactory(updateGroup, viewInteraction);
    }

    // Instances come from the static factory method; get() is not supported.
    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
