/*
 * Supplies BlacklistViewModelFactory instances and hands over the three providers themselves, so
 * no dependency is resolved until the factory's create runs.
 */
package app.blacklist.adapter;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.user.ObserveBlacklistUseCase;
import app.pelbebex.core.domain.user.SyncBlacklistUseCase;

public final class BlacklistViewModelFactoryCreator implements Provider<BlacklistViewModelFactory> {
  private final Provider<ObserveBlacklistUseCase> blacklistRepository;

  private final Provider<SyncBlacklistUseCase> blacklistActions;

  private final Provider<AlertViewDelegate> resourceProvider;

  public BlacklistViewModelFactoryCreator(Provider<ObserveBlacklistUseCase> blacklistRepository,
      Provider<SyncBlacklistUseCase> blacklistActions,
      Provider<AlertViewDelegate> resourceProvider) {
    this.blacklistRepository = blacklistRepository;
    this.blacklistActions = blacklistActions;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public BlacklistViewModelFactory get() {
    // Returns a new factory on every call; nothing is cached.
    return newInstance(blacklistRepository, blacklistActions, resourceProvider);
  }

  /**
   * Static path for callers that already hold the providers; the argument order matches the
   * factory constructor: observe use case, sync use case, alert delegate.
   */
  public static BlacklistViewModelFactory newInstance(Provider<ObserveBlacklistUseCase> blacklistRepository,
      Provider<SyncBlacklistUseCase> blacklistActions,
      Provider<AlertViewDelegate> resourceProvider) {
    return new BlacklistViewModelFactory(blacklistRepository, blacklistActions, resourceProvider);
  }
}
