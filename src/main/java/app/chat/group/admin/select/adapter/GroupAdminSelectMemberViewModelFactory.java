/*
 * Assisted factory that holds three Providers for the member selection ViewModel. On each create
 * it resolves them and adds the SavedStateHandle given for that ViewModel. Each dependency is
 * whatever its Provider yields at that moment.
 */
package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberViewModel;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import app.pelbebex.core.domain.group.ObservableGroupAdminsCandidateListUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

public final class GroupAdminSelectMemberViewModelFactory implements ViewModelAssistedFactory<GroupAdminSelectMemberViewModel> {
  public final Provider<ObservableGroupAdminsCandidateListUseCase> repositoryProvider;

  public final Provider<AlertViewDelegate> settingsProvider;

  public final Provider<Application> applicationProvider;

  public GroupAdminSelectMemberViewModelFactory(
      Provider<ObservableGroupAdminsCandidateListUseCase> repositoryProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupAdminSelectMemberViewModel create(SavedStateHandle stateHandle) {
    // get runs per created ViewModel. stateHandle goes third, ahead of the Application, matching
    // the ViewModel constructor.
    return new GroupAdminSelectMemberViewModel(repositoryProvider.get(), settingsProvider.get(), stateHandle, applicationProvider.get());
  }
}
