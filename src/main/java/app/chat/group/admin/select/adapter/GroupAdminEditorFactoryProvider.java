package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupAdminsAndOwnerUseCase;
import app.pelbebex.core.domain.group.RemoveGroupAdminUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

/**
 * Static factory that only wraps the providers; nothing is resolved until a view model is created.
 */
public final class GroupAdminEditorFactoryProvider implements n.b.a {
  public static GroupAdminEditorViewModelFactory create(
      n.b.a<ObserveUserRoleInGroupUseCase> repositoryProvider,
      n.b.a<ObserveGroupAdminsAndOwnerUseCase> groupProvider,
      n.b.a<RemoveGroupAdminUseCase> memberProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<Application> applicationProvider) {
    // Order must match the factory constructor exactly, as the provider types alone do not
    // document it.
    return new GroupAdminEditorViewModelFactory(repositoryProvider, groupProvider, memberProvider, settingsProvider, applicationProvider);
  }
}
