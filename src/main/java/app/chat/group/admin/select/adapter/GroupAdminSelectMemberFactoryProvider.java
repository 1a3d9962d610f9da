/*
 * Static helper that builds a GroupAdminSelectMemberViewModelFactory from three Providers, handed
 * over unchanged so none is resolved before create.
 */
package app.chat.group.admin.select.adapter;

import android.app.Application;

import app.pelbebex.core.domain.group.ObservableGroupAdminsCandidateListUseCase;

import app.ixretro.presentation.util.AlertViewDelegate;
import javax.inject.Provider;

public final class GroupAdminSelectMemberFactoryProvider {
  public static GroupAdminSelectMemberViewModelFactory create(
      Provider<ObservableGroupAdminsCandidateListUseCase> repositoryProvider,
      Provider<AlertViewDelegate> settingsProvider,
      Provider<Application> applicationProvider) {
    // Argument order follows the factory constructor.
    return new GroupAdminSelectMemberViewModelFactory(repositoryProvider, settingsProvider, applicationProvider);
  }
}
