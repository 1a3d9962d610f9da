/*
 * Supplies AddDirectGroupViewModelFactory objects to the injector. It keeps the three dependency
 * providers and, on each get, passes them into a new factory, so the alert delegate and both use
 * cases are resolved only when a view model is created.
 */
package i.b.a.s.d.f.h.adddirectgroup;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddDirectGroupViewModelFactoryProvider implements Provider<AddDirectGroupViewModelFactory> {
  private final Provider<AlertViewDelegate> sessionProvider;

  private final Provider<ObserveFriendsUseCase> contactRepositoryProvider;

  private final Provider<AddDirectGroupUseCase> chatRepositoryProvider;

  public AddDirectGroupViewModelFactoryProvider(Provider<AlertViewDelegate> sessionProvider,
      Provider<ObserveFriendsUseCase> contactRepositoryProvider,
      Provider<AddDirectGroupUseCase> chatRepositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public AddDirectGroupViewModelFactory get() {
    // Builds a new factory every call rather than caching one.
    return newInstance(sessionProvider, contactRepositoryProvider, chatRepositoryProvider);
  }

  // Static builder so a factory can be made straight from providers; parameter order mirrors the
  // factory constructor.
  public static AddDirectGroupViewModelFactory newInstance(
      Provider<AlertViewDelegate> sessionProvider,
      Provider<ObserveFriendsUseCase> contactRepositoryProvider,
      Provider<AddDirectGroupUseCase> chatRepositoryProvider) {
    return new AddDirectGroupViewModelFactory(sessionProvider, contactRepositoryProvider, chatRepositoryProvider);
  }
}
