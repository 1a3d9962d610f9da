/*
 * Produces AddFriendViewModelFactory objects for the injector. It holds three dependency
 * providers, and every get builds a new factory that keeps those providers rather than their
 * values, so the use cases and alert delegate are resolved only when a view model is created.
 */
package app.ixretro.presentation.ui.common.dialog;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.SearchContactsUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddFriendViewModelFactoryProvider implements Provider<AddFriendViewModelFactory> {
  private final Provider<FetchMeUseCase> userRepositoryProvider;

  private final Provider<SearchContactsUseCase> friendRepositoryProvider;

  private final Provider<AlertViewDelegate> sessionProvider;

  public AddFriendViewModelFactoryProvider(Provider<FetchMeUseCase> userRepositoryProvider,
      Provider<SearchContactsUseCase> friendRepositoryProvider,
      Provider<AlertViewDelegate> sessionProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendRepositoryProvider = friendRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AddFriendViewModelFactory get() {
    // A new factory on every call; no instance is cached here.
    return newInstance(userRepositoryProvider, friendRepositoryProvider, sessionProvider);
  }

  // Static so a factory can be built directly from providers without creating this provider first.
  public static AddFriendViewModelFactory newInstance(
      Provider<FetchMeUseCase> userRepositoryProvider,
      Provider<SearchContactsUseCase> friendRepositoryProvider,
      Provider<AlertViewDelegate> sessionProvider) {
    return new AddFriendViewModelFactory(userRepositoryProvider, friendRepositoryProvider, sessionProvider);
  }
}
