/*
 * Static helper that wraps seven Providers into a GroupAdminRoleSettingsViewModelFactory without
 * resolving any of them. Resolution is deferred until the factory creates a ViewModel.
 */
package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.AddToGroupAdminUseCase;
import app.pelbebex.core.domain.group.GetUserRoleAndUserEntityWithUserIdUseCase;
import app.pelbebex.core.domain.group.UpdateGroupAdminPermissionsUseCase;

import app.chat.group.admin.select.adapter.role.MemberItemFactory;

import app.ixretro.presentation.util.AlertViewDelegate;
import javax.inject.Provider;

public final class GroupAdminRoleSettingsFactoryProvider {
  public static GroupAdminRoleSettingsViewModelFactory create(
      Provider<ObserveUserRoleInGroupUseCase> repositoryProvider,
      Provider<GetUserRoleAndUserEntityWithUserIdUseCase> groupProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<UpdateGroupAdminPermissionsUseCase> roleProvider,
      Provider<MemberItemFactory> policyProvider,
      Provider<AddToGroupAdminUseCase> permissionProvider,
      Provider<Application> applicationProvider) {
    // Arguments pass straight through in declaration order; each generic type is distinct, so a
    // misordered call would not compile.
    return new GroupAdminRoleSettingsViewModelFactory(repositoryProvider, groupProvider, settingsProvider, roleProvider, policyProvider, permissionProvider, applicationProvider);
  }
}
