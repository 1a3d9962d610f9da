/*
 * Static helper that builds a GroupFunctionSettingsViewModelFactory from seven providers,
 * forwarding them unchanged.
 */
package app.ixretro.di.group.profile;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.permission.ui.options.PermissionOptionLoader;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupMemberRoleUseCase;
import app.pelbebex.core.domain.group.UpdateGroupMemberRoleUseCase;
import app.pelbebex.core.domain.group.UploadGroupIconUseCase;

import javax.inject.Provider;

public final class GroupFunctionSettingsViewModelFactoryCreator implements Provider {

    /**
     * Parameters mirror the factory constructor one for one, Application first and
     * AlertViewDelegate last. Because each Provider carries a different type argument, arguments
     * in the wrong order do not compile.
     */
    public static GroupFunctionSettingsViewModelFactory newInstance(Provider<Application> application,
                                                                   Provider<ObserveGroupMemberRoleUseCase> observeGroupMemberRole,
                                                                   Provider<PermissionOptionLoader> permissionOptionLoader,
                                                                   Provider<ObserveGroupUseCase> observeGroup,
                                                                   Provider<UpdateGroupMemberRoleUseCase> updateGroupMemberRole,
                                                                   Provider<UploadGroupIconUseCase> uploadGroupIcon,
                                                                   Provider<AlertViewDelegate> viewInteraction) {
        // No provider is called here, so building the factory resolves nothing. A new factory is
        // returned on each call, and a null argument is only detected when create calls get on it.
        return new GroupFunctionSettingsViewModelFactory(application, observeGroupMemberRole, permissionOptionLoader,
                observeGroup, updateGroupMemberRole, uploadGroupIcon, viewInteraction);
    }

    // Instances come from the static factory method; get() is not supported.
    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
