package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberViewModel;

import h.q.l0;

import app.pelbebex.core.domain.group.GroupAdminsCandidateListUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

/**
 * Builds the select member view model from two providers, a per-creation state handle and the
 * application.
 */
public final class GroupAdminSelectMemberViewModelFactory implements h.n.a.b<GroupAdminSelectMemberViewModel> {
  public final n.b.a<GroupAdminsCandidateListUseCase> repositoryProvider;

  public final n.b.a<AlertViewDelegate> settingsProvider;

  public final n.b.a<Application> applicationProvider;

  public GroupAdminSelectMemberViewModelFactory(
      n.b.a<GroupAdminsCandidateListUseCase> repositoryProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Providers are resolved on every call rather than cached in the factory.
   */
  @Override
  public GroupAdminSelectMemberViewModel a(l0 stateHandle) {
    // The state handle goes third, between the delegate and the application, matching the
    // constructor.
    return new GroupAdminSelectMemberViewModel(repositoryProvider.get(), settingsProvider.get(), stateHandle, applicationProvider.get());
  }
}
