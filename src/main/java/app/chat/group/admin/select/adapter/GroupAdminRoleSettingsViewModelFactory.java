package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsViewModel;

import h.q.l0;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.AddToGroupAdminUseCase;
import app.pelbebex.core.domain.group.GetUserRoleAndUserEntityUseCase;
import app.pelbebex.core.domain.group.UpdateGroupAdminPermissionsUseCase;

import app.chat.group.admin.select.adapter.role.MemberItemFactory;

import app.ixretro.presentation.util.AlertViewDelegate;

/**
 * Builds the role settings view model from six providers plus a per-creation state handle.
 */
public final class GroupAdminRoleSettingsViewModelFactory implements h.n.a.b<GroupAdminRoleSettingsViewModel> {
  public final n.b.a<ObserveUserRoleInGroupUseCase> repositoryProvider;

  public final n.b.a<GetUserRoleAndUserEntityUseCase> groupProvider;

  public final n.b.a<AlertViewDelegate> settingsProvider;

  public final n.b.a<UpdateGroupAdminPermissionsUseCase> roleProvider;

  public final n.b.a<MemberItemFactory> policyProvider;

  public final n.b.a<AddToGroupAdminUseCase> permissionProvider;

  public final n.b.a<Application> applicationProvider;

  /**
   * Parameters follow the view model's own order, not a grouping by kind, so reordering here
   * breaks the call below.
   */
  public GroupAdminRoleSettingsViewModelFactory(
      n.b.a<ObserveUserRoleInGroupUseCase> repositoryProvider,
      n.b.a<GetUserRoleAndUserEntityUseCase> groupProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<UpdateGroupAdminPermissionsUseCase> roleProvider,
      n.b.a<MemberItemFactory> policyProvider,
      n.b.a<AddToGroupAdminUseCase> permissionProvider,
      n.b.a<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.groupProvider = groupProvider;
    this.settingsProvider = settingsProvider;
    this.roleProvider = roleProvider;
    this.policyProvider = policyProvider;
    this.permissionProvider = permissionProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Every provider is read again on each call; the state handle is the only argument not taken
   * from a provider.
   */
  @Override
  public GroupAdminRoleSettingsViewModel a(l0 stateHandle) {
    // The state handle sits seventh, just before the application, matching the view model
    // constructor.
    return new GroupAdminRoleSettingsViewModel(repositoryProvider.get(), groupProvider.get(), settingsProvider.get(), roleProvider.get(), policyProvider.get(), permissionProvider.get(), stateHandle, applicationProvider.get());
  }
}
