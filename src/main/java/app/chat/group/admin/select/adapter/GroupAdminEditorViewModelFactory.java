package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorViewModel;

import h.q.l0;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupAdminsAndOwnerUseCase;
import app.pelbebex.core.domain.group.RemoveGroupAdminUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

/**
 * Builds the admin editor view model from four providers plus a state handle supplied per
 * creation.
 */
public final class GroupAdminEditorViewModelFactory implements h.n.a.b<GroupAdminEditorViewModel> {
  public final n.b.a<ObserveUserRoleInGroupUseCase> repositoryProvider;

  public final n.b.a<ObserveGroupAdminsAndOwnerUseCase> groupProvider;

  public final n.b.a<RemoveGroupAdminUseCase> memberProvider;

  public final n.b.a<AlertViewDelegate> settingsProvider;

  public final n.b.a<Application> applicationProvider;

  public GroupAdminEditorViewModelFactory(
      n.b.a<ObserveUserRoleInGroupUseCase> repositoryProvider,
      n.b.a<ObserveGroupAdminsAndOwnerUseCase> groupProvider,
      n.b.a<RemoveGroupAdminUseCase> memberProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.groupProvider = groupProvider;
    this.memberProvider = memberProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Providers are resolved on every call, so each view model gets whatever instances their scopes
   * yield.
   */
  @Override
  public GroupAdminEditorViewModel a(l0 stateHandle) {
    // Argument order must match the view model constructor: three use cases, delegate, state
    // handle, then application.
    return new GroupAdminEditorViewModel(repositoryProvider.get(), groupProvider.get(), memberProvider.get(), settingsProvider.get(), stateHandle, applicationProvider.get());
  }
}
