/*
 * Assisted factory that stores four Providers for the add members ViewModel. On every create it
 * resolves them and pairs them with that ViewModel's SavedStateHandle. Because only Providers are
 * held, each dependency is whatever the Provider returns when create runs.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersViewModel;

import app.pelbebex.core.domain.group.GetFriendsToInviteGroupMembersUseCase;
import app.pelbebex.core.domain.group.InviteGroupMembersUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

public final class GroupAddMembersViewModelFactory implements ViewModelAssistedFactory<GroupAddMembersViewModel> {
  public final Provider<GetFriendsToInviteGroupMembersUseCase> repositoryProvider;

  public final Provider<InviteGroupMembersUseCase> userRepositoryProvider;

  public final Provider<AlertViewDelegate> settingsProvider;

  public final Provider<Application> applicationProvider;

  public GroupAddMembersViewModelFactory(
      Provider<GetFriendsToInviteGroupMembersUseCase> repositoryProvider,
      Provider<InviteGroupMembersUseCase> userRepositoryProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<Application> applicationProvider) {
    // Assigned as given with no null check, so a null Provider fails only when create calls get on
    // it.
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupAddMembersViewModel create(SavedStateHandle stateHandle) {
    // Each get runs once per ViewModel. stateHandle goes fourth, after the AlertViewDelegate and
    // before the Application, to match the ViewModel constructor.
    return new GroupAddMembersViewModel(repositoryProvider.get(), userRepositoryProvider.get(), settingsProvider.get(), stateHandle, applicationProvider.get());
  }
}
