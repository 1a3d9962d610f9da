package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt;

import android.app.Application;

import app.pelbebex.core.domain.group.GetFriendsToInviteUseCase;
import app.pelbebex.core.domain.group.InviteGroupMembersUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

/**
 * Static factory that only wraps the four providers; it resolves nothing itself, so the providers
 * are read only when a view model is built.
 */
public final class GroupAddMembersViewModelFactoryProvider implements n.b.a {
  public static GroupAddMembersViewModelFactory create(
      n.b.a<GetFriendsToInviteUseCase> repositoryProvider,
      n.b.a<InviteGroupMembersUseCase> userRepositoryProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<Application> applicationProvider) {
    // Argument order must match the factory constructor, since two of the providers share no type
    // check beyond their generic parameter.
    return new GroupAddMembersViewModelFactory(repositoryProvider, userRepositoryProvider, settingsProvider, applicationProvider);
  }
}
