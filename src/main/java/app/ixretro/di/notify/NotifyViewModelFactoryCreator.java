/*
 * Supplies NotifyViewModelFactory objects and forwards its four providers unresolved, so the
 * factory reads them only when it creates a view model.
 */
package app.ixretro.di.notify;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.prefs.AppPreferences;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.UpdateNotifyUseCase;

public final class NotifyViewModelFactoryCreator implements Provider<NotifyViewModelFactory> {
  /**
   * Private copies, handed unchanged to every factory that get builds.
   */
  private final Provider<UpdateNotifyUseCase> notifyRepository;

  private final Provider<AlertViewDelegate> resourceProvider;

  private final Provider<AppPreferences> sessionStore;

  private final Provider<FetchMeUseCase> userRepository;

  public NotifyViewModelFactoryCreator(Provider<UpdateNotifyUseCase> notifyRepository,
      Provider<AlertViewDelegate> resourceProvider, Provider<AppPreferences> sessionStore,
      Provider<FetchMeUseCase> userRepository) {
    this.notifyRepository = notifyRepository;
    this.resourceProvider = resourceProvider;
    this.sessionStore = sessionStore;
    this.userRepository = userRepository;
  }

  @Override
  public NotifyViewModelFactory get() {
    // Builds a new factory per call; earlier factories are not reused.
    return newInstance(notifyRepository, resourceProvider, sessionStore, userRepository);
  }

  /**
   * Static path for callers already holding the providers, in this order: notify use case, alert
   * delegate, preferences, fetch-me use case, which matches the factory constructor.
   */
  public static NotifyViewModelFactory newInstance(Provider<UpdateNotifyUseCase> notifyRepository,
      Provider<AlertViewDelegate> resourceProvider, Provider<AppPreferences> sessionStore,
      Provider<FetchMeUseCase> userRepository) {
    return new NotifyViewModelFactory(notifyRepository, resourceProvider, sessionStore, userRepository);
  }
}
