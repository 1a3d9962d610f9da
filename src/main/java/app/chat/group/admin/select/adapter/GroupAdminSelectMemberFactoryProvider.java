package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.pelbebex.core.domain.group.GroupAdminsCandidateListUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;

/**
 * Static factory holding only the three providers; nothing is resolved at creation.
 */
public final class GroupAdminSelectMemberFactoryProvider implements n.b.a {
  public static GroupAdminSelectMemberViewModelFactory create(
      n.b.a<GroupAdminsCandidateListUseCase> repositoryProvider,
      n.b.a<AlertViewDelegate> settingsProvider,
      n.b.a<Application> applicationProvider) {
    return new GroupAdminSelectMemberViewModelFactory(repositoryProvider, settingsProvider, applicationProvider);
  }
}
