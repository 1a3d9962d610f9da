/*
 * Supplies GroupCreationAddMembersViewModelFactory objects to the injector. It stores the use-case
 * and Application providers, and every get wraps them in a new factory, so neither dependency is
 * resolved until a view model is actually created.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import android.app.Application;

import app.pelbebex.core.domain.group.GetOnCreateGroupFriendsUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroupCreationAddMembersViewModelFactoryProvider implements Provider<GroupCreationAddMembersViewModelFactory> {
  private final Provider<GetOnCreateGroupFriendsUseCase> groupMembersRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public GroupCreationAddMembersViewModelFactoryProvider(
      Provider<GetOnCreateGroupFriendsUseCase> groupMembersRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.groupMembersRepositoryProvider = groupMembersRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupCreationAddMembersViewModelFactory get() {
    // Builds a fresh factory each time; nothing is cached.
    return newInstance(groupMembersRepositoryProvider, applicationProvider);
  }

  // Static entry point that builds a factory straight from the two providers.
  public static GroupCreationAddMembersViewModelFactory newInstance(
      Provider<GetOnCreateGroupFriendsUseCase> groupMembersRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new GroupCreationAddMembersViewModelFactory(groupMembersRepositoryProvider, applicationProvider);
  }
}
