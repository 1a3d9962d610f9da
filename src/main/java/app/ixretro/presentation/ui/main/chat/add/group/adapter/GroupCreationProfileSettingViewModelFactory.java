/*
 * Creates GroupCreationProfileSettingViewModel instances for Hilt's assisted view-model support.
 * It holds five providers and, on each create, resolves every one and passes the results to the
 * constructor. The SavedStateHandle argument is not forwarded.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.group.AddGroupUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;
import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroupCreationProfileSettingViewModelFactory implements ViewModelAssistedFactory<GroupCreationProfileSettingViewModel> {
  // Provides the ObserveSessionUseCase, the first constructor argument.
  public final Provider<ObserveSessionUseCase> groupRepositoryProvider;

  // Provides the GetUserWithUserIdUseCase, the second constructor argument.
  public final Provider<GetUserWithUserIdUseCase> groupProfileRepositoryProvider;

  // Provides the AddGroupUseCase, the third constructor argument.
  public final Provider<AddGroupUseCase> groupSettingsRepositoryProvider;

  public final Provider<AlertViewDelegate> sessionProvider;

  public final Provider<Application> applicationProvider;

  public GroupCreationProfileSettingViewModelFactory(
      Provider<ObserveSessionUseCase> groupRepositoryProvider,
      Provider<GetUserWithUserIdUseCase> groupProfileRepositoryProvider,
      Provider<AddGroupUseCase> groupSettingsRepositoryProvider,
      Provider<AlertViewDelegate> sessionProvider,
      Provider<Application> applicationProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.groupProfileRepositoryProvider = groupProfileRepositoryProvider;
    this.groupSettingsRepositoryProvider = groupSettingsRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupCreationProfileSettingViewModel create(SavedStateHandle handle) {
    // Argument order must match the constructor: ObserveSessionUseCase, GetUserWithUserIdUseCase,
    // AddGroupUseCase, AlertViewDelegate, Application. All five providers are called again on
    // every create.
    return new GroupCreationProfileSettingViewModel(groupRepositoryProvider.get(), groupProfileRepositoryProvider.get(), groupSettingsRepositoryProvider.get(), sessionProvider.get(), applicationProvider.get());
  }
}
