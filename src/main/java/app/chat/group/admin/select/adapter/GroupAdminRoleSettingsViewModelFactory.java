/*
 * Assisted factory for the role settings ViewModel. It stores seven Providers and, on each create,
 * resolves them all and combines them with the SavedStateHandle passed in. Because Providers are
 * kept instead of instances, every ViewModel receives whatever each Provider yields at its
 * creation time.
 */
package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsViewModel;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.AddToGroupAdminUseCase;
import app.pelbebex.core.domain.group.GetUserRoleAndUserEntityWithUserIdUseCase;
import app.pelbebex.core.domain.group.UpdateGroupAdminPermissionsUseCase;

import app.chat.group.admin.select.adapter.role.MemberItemFactory;

import app.ixretro.presentation.util.AlertViewDelegate;

public final class GroupAdminRoleSettingsViewModelFactory implements ViewModelAssistedFactory<GroupAdminRoleSettingsViewModel> {
  public final Provider<ObserveUserRoleInGroupUseCase> repositoryProvider;

  public final Provider<GetUserRoleAndUserEntityWithUserIdUseCase> groupProvider;

  public final Provider<AlertViewDelegate> settingsProvider;

  public final Provider<UpdateGroupAdminPermissionsUseCase> roleProvider;

  /**
   * Like the other Providers, it is resolved only inside create, once per ViewModel built.
   */
  public final Provider<MemberItemFactory> policyProvider;

  public final Provider<AddToGroupAdminUseCase> permissionProvider;

  public final Provider<Application> applicationProvider;

  public GroupAdminRoleSettingsViewModelFactory(
      Provider<ObserveUserRoleInGroupUseCase> repositoryProvider,
      Provider<GetUserRoleAndUserEntityWithUserIdUseCase> groupProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<UpdateGroupAdminPermissionsUseCase> roleProvider,
      Provider<MemberItemFactory> policyProvider,
      Provider<AddToGroupAdminUseCase> permissionProvider,
      Provider<Application> applicationProvider) {
    // Kept as passed with no null check, so a null Provider only surfaces when create calls get.
    this.repositoryProvider = repositoryProvider;
    this.groupProvider = groupProvider;
    this.settingsProvider = settingsProvider;
    this.roleProvider = roleProvider;
    this.policyProvider = policyProvider;
    this.permissionProvider = permissionProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupAdminRoleSettingsViewModel create(SavedStateHandle stateHandle) {
    // Each get is called here per ViewModel. stateHandle sits seventh, after the
    // AddToGroupAdminUseCase and before the Application, matching the ViewModel constructor's
    // parameter order.
    return new GroupAdminRoleSettingsViewModel(repositoryProvider.get(), groupProvider.get(), settingsProvider.get(), roleProvider.get(), policyProvider.get(), permissionProvider.get(), stateHandle, applicationProvider.get());
  }
}
