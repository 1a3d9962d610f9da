/*
 * Supplies GroupCreationProfileSettingViewModelFactory objects to the injector. It stores five
 * dependency providers and, on each get, passes them unchanged into a new factory, so the session,
 * user and group use cases, the alert delegate and the Application are resolved only when a view
 * model is created.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import android.app.Application;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.group.AddGroupUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GroupCreationProfileSettingViewModelFactoryProvider implements Provider<GroupCreationProfileSettingViewModelFactory> {
  // Held for passing on, not resolved here. Its type and position must line up with the factory
  // constructor's first parameter.
  private final Provider<ObserveSessionUseCase> groupRepositoryProvider;

  private final Provider<GetUserWithUserIdUseCase> groupProfileRepositoryProvider;

  private final Provider<AddGroupUseCase> groupSettingsRepositoryProvider;

  private final Provider<AlertViewDelegate> sessionProvider;

  private final Provider<Application> applicationProvider;

  public GroupCreationProfileSettingViewModelFactoryProvider(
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
  public GroupCreationProfileSettingViewModelFactory get() {
    // Every call returns a new factory; the providers are shared across factories, not their
    // values.
    return newInstance(groupRepositoryProvider, groupProfileRepositoryProvider, groupSettingsRepositoryProvider, sessionProvider, applicationProvider);
  }

  // Static builder that constructs a factory directly from the five providers. Parameter order
  // matches the factory constructor exactly.
  public static GroupCreationProfileSettingViewModelFactory newInstance(
      Provider<ObserveSessionUseCase> groupRepositoryProvider,
      Provider<GetUserWithUserIdUseCase> groupProfileRepositoryProvider,
      Provider<AddGroupUseCase> groupSettingsRepositoryProvider,
      Provider<AlertViewDelegate> sessionProvider,
      Provider<Application> applicationProvider) {
    return new GroupCreationProfileSettingViewModelFactory(groupRepositoryProvider, groupProfileRepositoryProvider, groupSettingsRepositoryProvider, sessionProvider, applicationProvider);
  }
}
