/*
 * Builds a GroupNameSettingViewModel from an UpdateGroupUseCase provider, an AlertViewDelegate
 * provider and the SavedStateHandle passed to create.
 */
package app.ixretro.di.group.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingViewModel;

import javax.inject.Provider;

/**
 * <p>工厂类：创建视图模型.</p>
 */
public final class GroupNameSettingViewModelFactory implements ViewModelAssistedFactory<GroupNameSettingViewModel> {

    public final Provider<UpdateGroupUseCase> updateGroup;
    public final Provider<AlertViewDelegate> viewInteraction;

    public GroupNameSettingViewModelFactory(Provider<UpdateGroupUseCase> updateGroup,
                                            Provider<AlertViewDelegate> viewInteraction) {
        this.updateGroup = updateGroup;
        this.viewInteraction = viewInteraction;
    }

    @Override
    public GroupNameSettingViewModel create(SavedStateHandle handle) {
        // Both providers are asked for an instance on every create call, and the handle is passed
        // last to match the view model constructor. A null provider throws NullPointerException
        // here.
        return new GroupNameSettingViewModel(
                updateGroup.get(),
                viewInteraction.get(),
                handle);
    }
}
