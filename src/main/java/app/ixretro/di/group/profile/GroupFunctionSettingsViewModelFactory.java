/*
 * Produces a GroupFunctionSettingsViewModel for a SavedStateHandle from seven providers, running
 * from the Application to the AlertViewDelegate. The providers are only stored at construction.
 * Each create call takes one instance from every provider and hands them, with the handle, to the
 * view model constructor.
 */
package app.ixretro.di.group.profile;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.permission.ui.options.PermissionOptionLoader;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupMemberRoleUseCase;
import app.pelbebex.core.domain.group.UpdateGroupMemberRoleUseCase;
import app.pelbebex.core.domain.group.UploadGroupIconUseCase;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsViewModel;

import javax.inject.Provider;

/**
 * <p>工厂类：创建视图模型.</p>
 */
public final class GroupFunctionSettingsViewModelFactory implements ViewModelAssistedFactory<GroupFunctionSettingsViewModel> {

    /**
     * Declared in the same order as the constructor parameters and the view model arguments,
     * Application first.
     */
    public final Provider<Application> application;
    public final Provider<ObserveGroupMemberRoleUseCase> observeGroupMemberRole;
    public final Provider<PermissionOptionLoader> permissionOptionLoader;
    public final Provider<ObserveGroupUseCase> observeGroup;
    public final Provider<UpdateGroupMemberRoleUseCase> updateGroupMemberRole;
    public final Provider<UploadGroupIconUseCase> uploadGroupIcon;
    public final Provider<AlertViewDelegate> viewInteraction;

    /**
     * Every provider is kept as given and not called here.
     */
    public GroupFunctionSettingsViewModelFactory(Provider<Application> application,
                                                 Provider<ObserveGroupMemberRoleUseCase> observeGroupMemberRole,
                                                 Provider<PermissionOptionLoader> permissionOptionLoader,
                                                 Provider<ObserveGroupUseCase> observeGroup,
                                                 Provider<UpdateGroupMemberRoleUseCase> updateGroupMemberRole,
                                                 Provider<UploadGroupIconUseCase> uploadGroupIcon,
                                                 Provider<AlertViewDelegate> viewInteraction) {
        this.application = application;
        this.observeGroupMemberRole = observeGroupMemberRole;
        this.permissionOptionLoader = permissionOptionLoader;
        this.observeGroup = observeGroup;
        this.updateGroupMemberRole = updateGroupMemberRole;
        this.uploadGroupIcon = uploadGroupIcon;
        this.viewInteraction = viewInteraction;
    }

    @Override
    public GroupFunctionSettingsViewModel create(SavedStateHandle handle) {
        // Unlike the blacklist factories, Application is passed first and the handle last, as the
        // view model constructor's parameter order requires. A null provider fails here with a
        // NullPointerException from get.
        return new GroupFunctionSettingsViewModel(
                application.get(),
                observeGroupMemberRole.get(),
                permissionOptionLoader.get(),
                observeGroup.get(),
                updateGroupMemberRole.get(),
                uploadGroupIcon.get(),
                viewInteraction.get(),
                handle);
    }
}
