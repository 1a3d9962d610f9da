/*
 * Static builder for GroupMemberListViewModelFactory: create() forwards its seven providers, one
 * of them for the Application, unchanged to the factory constructor. get() throws, so the raw
 * Provider interface is not usable on this class.
 */
package app.ixretro.chat.detail.group;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.SyncGroupsUseCase;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupExistsMembersAndUserRoleUseCase;
import app.pelbebex.core.domain.group.RemoveGroupMembersUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

import javax.inject.Provider;

public final class GroupMemberListViewModelCreator implements Provider {
  /**
   * Parameter order matches the factory constructor; the second parameter carries
   * ObserveGroupExistsMembersAndUserRoleUseCase.
   */
  public static GroupMemberListViewModelFactory create(
      Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider,
      Provider<ObserveGroupExistsMembersAndUserRoleUseCase> observeGroupMembersUseCaseProvider,
      Provider<RemoveGroupMembersUseCase> removeGroupMembersUseCaseProvider,
      Provider<GetUserWithUserIdUseCase> getUserWithUserIdUseCaseProvider,
      Provider<AlertViewDelegate> viewInteractionDelegateProvider,
      Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider,
      Provider<Application> applicationProvider) {
    // Providers are handed over without calling get(), so the Application and use cases are
    // resolved only when a view model is built.
    return new GroupMemberListViewModelFactory(observeUserRoleInGroupUseCaseProvider,
        observeGroupMembersUseCaseProvider, removeGroupMembersUseCaseProvider, getUserWithUserIdUseCaseProvider,
        viewInteractionDelegateProvider, syncGroupsUseCaseProvider, applicationProvider);
  }

  // Instances are only built through create(); get() has no implementation.
  @Override
  public Object get() {
    throw new AbstractMethodError();
  }
}
