/*
 * Creates GroupMemberListViewModel instances through ViewModelAssistedFactory: it stores seven
 * providers and, on each create() call, resolves every one and combines the results with the
 * SavedStateHandle it receives. The handle is not the last argument here; it sits between the
 * groups sync use case and the Application.
 */
package app.ixretro.chat.detail.group;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListViewModel;
import app.pelbebex.core.domain.chat.SyncGroupsUseCase;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupExistsMembersAndUserRoleUseCase;
import app.pelbebex.core.domain.group.RemoveGroupMembersUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

import javax.inject.Provider;

public final class GroupMemberListViewModelFactory implements ViewModelAssistedFactory<GroupMemberListViewModel> {
  /**
   * Each field holds a provider, and create() calls its get() once per view model.
   */
  public final Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider;

  /**
   * Supplies the ObserveGroupExistsMembersAndUserRoleUseCase passed as the view model's second
   * argument.
   */
  public final Provider<ObserveGroupExistsMembersAndUserRoleUseCase> observeGroupMembersUseCaseProvider;

  public final Provider<RemoveGroupMembersUseCase> removeGroupMembersUseCaseProvider;

  public final Provider<GetUserWithUserIdUseCase> getUserWithUserIdUseCaseProvider;

  public final Provider<AlertViewDelegate> viewInteractionDelegateProvider;

  public final Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider;

  /**
   * Resolved per create() call and passed as the view model's final argument, after the handle.
   */
  public final Provider<Application> applicationProvider;

  /**
   * Assigns only; a null provider surfaces as a NullPointerException at the first create().
   */
  public GroupMemberListViewModelFactory(Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider,
      Provider<ObserveGroupExistsMembersAndUserRoleUseCase> observeGroupMembersUseCaseProvider,
      Provider<RemoveGroupMembersUseCase> removeGroupMembersUseCaseProvider,
      Provider<GetUserWithUserIdUseCase> getUserWithUserIdUseCaseProvider,
      Provider<AlertViewDelegate> viewInteractionDelegateProvider,
      Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider,
      Provider<Application> applicationProvider) {
    this.observeUserRoleInGroupUseCaseProvider = observeUserRoleInGroupUseCaseProvider;
    this.observeGroupMembersUseCaseProvider = observeGroupMembersUseCaseProvider;
    this.removeGroupMembersUseCaseProvider = removeGroupMembersUseCaseProvider;
    this.getUserWithUserIdUseCaseProvider = getUserWithUserIdUseCaseProvider;
    this.viewInteractionDelegateProvider = viewInteractionDelegateProvider;
    this.syncGroupsUseCaseProvider = syncGroupsUseCaseProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupMemberListViewModel create(SavedStateHandle savedStateHandle) {
    // Left-to-right evaluation calls the providers in this order; the list must match
    // GroupMemberListViewModel's constructor, which takes the handle seventh and the Application
    // eighth.
    return new GroupMemberListViewModel(observeUserRoleInGroupUseCaseProvider.get(),
        observeGroupMembersUseCaseProvider.get(), removeGroupMembersUseCaseProvider.get(),
        getUserWithUserIdUseCaseProvider.get(), viewInteractionDelegateProvider.get(),
        syncGroupsUseCaseProvider.get(), savedStateHandle, applicationProvider.get());
  }
}
