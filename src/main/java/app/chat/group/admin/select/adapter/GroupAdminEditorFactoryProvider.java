/*
 * Static entry point that builds a GroupAdminEditorViewModelFactory from five dependency
 * Providers, passing them through unchanged so that none of them is resolved until the factory's
 * create call asks for it.
 */
package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupAdminsAndOwnerUseCase;
import app.pelbebex.core.domain.group.RemoveGroupAdminUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;
import javax.inject.Provider;

public final class GroupAdminEditorFactoryProvider {
  public static GroupAdminEditorViewModelFactory create(
      Provider<ObserveUserRoleInGroupUseCase> repositoryProvider,
      Provider<ObserveGroupAdminsAndOwnerUseCase> groupProvider,
      Provider<RemoveGroupAdminUseCase> memberProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<Application> applicationProvider) {
    // The order must match the factory constructor; because each generic type is distinct,
    // swapping two arguments would not compile.
    return new GroupAdminEditorViewModelFactory(repositoryProvider, groupProvider, memberProvider, settingsProvider, applicationProvider);
  }
}
