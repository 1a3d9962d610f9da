package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersViewModel;

import app.pelbebex.core.domain.group.GetFriendsToInviteUseCase;
import app.pelbebex.core.domain.group.InviteGroupMembersUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

import h.q.l0;

/**
 * Builds the view model with a state handle supplied at creation time, while every other
 * dependency comes from its provider.
 */
public final class GroupAddMembersViewModelFactory implements h.n.a.b<GroupAddMembersViewModel> {
  /**
   * Despite the field names, each provider is passed to the constructor in declaration order,
   * which must match the view model's parameters.
   */
  public final n.b.a<GetFriendsToInviteUseCase> repositoryProvider;

  public final n.b.a<InviteGroupMembersUseCase> userRepositoryProvider;

  public final n.b.a<AlertViewDelegate> settingsProvider;

  public final n.b.a<Application> applicationProvider;

  public GroupAddMembersViewModelFactory(
      n.b.a<GetFriendsToInviteUseCase> repositoryProvider,
      n.b.a<InviteGroupMembersUseCase> userRepositoryProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call resolves every provider again, so scoping decides whether instances are shared
   * between view models.
   */
  @Override
  public GroupAddMembersViewModel a(l0 stateHandle) {
    // The state handle goes fourth, between the delegate and the application, matching the
    // constructor order.
    return new GroupAddMembersViewModel(repositoryProvider.get(), userRepositoryProvider.get(), settingsProvider.get(), stateHandle, applicationProvider.get());
  }
}
