/*
 * Creates GroupCreationAddMembersViewModel instances for Hilt's assisted view-model support. Its
 * two providers are resolved on each create call, and the constructor receives the
 * GetOnCreateGroupFriendsUseCase and the Application.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import android.app.Application;

import app.pelbebex.core.domain.group.GetOnCreateGroupFriendsUseCase;
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroupCreationAddMembersViewModelFactory implements ViewModelAssistedFactory<GroupCreationAddMembersViewModel> {
  // Provides the GetOnCreateGroupFriendsUseCase, which is the view model's first constructor
  // argument.
  public final Provider<GetOnCreateGroupFriendsUseCase> groupMembersRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public GroupCreationAddMembersViewModelFactory(
      Provider<GetOnCreateGroupFriendsUseCase> groupMembersRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.groupMembersRepositoryProvider = groupMembersRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupCreationAddMembersViewModel create(SavedStateHandle handle) {
    // Both providers are queried anew on each call; the order is use case first, then Application.
    return new GroupCreationAddMembersViewModel(groupMembersRepositoryProvider.get(), applicationProvider.get());
  }
}
