/*
 * Static helper that builds a GroupAddMembersViewModelFactory from four Providers, passing them
 * along so none is resolved until the factory's create call.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt;

import android.app.Application;

import app.pelbebex.core.domain.group.GetFriendsToInviteGroupMembersUseCase;
import app.pelbebex.core.domain.group.InviteGroupMembersUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;
import javax.inject.Provider;

public final class GroupAddMembersViewModelFactoryProvider {
  public static GroupAddMembersViewModelFactory create(
      Provider<GetFriendsToInviteGroupMembersUseCase> repositoryProvider,
      Provider<InviteGroupMembersUseCase> userRepositoryProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<Application> applicationProvider) {
    // Arguments keep the constructor's order; with distinct generic types, a swapped pair would
    // fail to compile.
    return new GroupAddMembersViewModelFactory(repositoryProvider, userRepositoryProvider, settingsProvider, applicationProvider);
  }
}
