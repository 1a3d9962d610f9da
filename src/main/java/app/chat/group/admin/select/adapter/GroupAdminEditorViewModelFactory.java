/*
 * Assisted factory that keeps Providers for the editor ViewModel's dependencies. On each create
 * call it resolves them and joins them with the SavedStateHandle supplied for that ViewModel.
 * Providers are stored instead of instances, so each dependency is whatever its Provider yields
 * when create runs.
 */
package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorViewModel;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.group.ObserveGroupAdminsAndOwnerUseCase;
import app.pelbebex.core.domain.group.RemoveGroupAdminUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

public final class GroupAdminEditorViewModelFactory implements ViewModelAssistedFactory<GroupAdminEditorViewModel> {
  public final Provider<ObserveUserRoleInGroupUseCase> repositoryProvider;

  public final Provider<ObserveGroupAdminsAndOwnerUseCase> groupProvider;

  public final Provider<RemoveGroupAdminUseCase> memberProvider;

  public final Provider<AlertViewDelegate> settingsProvider;

  public final Provider<Application> applicationProvider;

  public GroupAdminEditorViewModelFactory(
      Provider<ObserveUserRoleInGroupUseCase> repositoryProvider,
      Provider<ObserveGroupAdminsAndOwnerUseCase> groupProvider,
      Provider<RemoveGroupAdminUseCase> memberProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<Application> applicationProvider) {
    // Stored as given with no null check, so a null Provider only fails later, when create calls
    // get on it.
    this.repositoryProvider = repositoryProvider;
    this.groupProvider = groupProvider;
    this.memberProvider = memberProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupAdminEditorViewModel create(SavedStateHandle stateHandle) {
    // Every get runs here, once per created ViewModel. stateHandle goes fifth, between the
    // AlertViewDelegate and the Application, to match the ViewModel constructor's parameter order.
    return new GroupAdminEditorViewModel(repositoryProvider.get(), groupProvider.get(), memberProvider.get(), settingsProvider.get(), stateHandle, applicationProvider.get());
  }
}
