/*
 * Builds a BlacklistViewModel on request, pulling each of its three dependencies from a provider
 * when the view model is created rather than when the factory is built.
 */
package app.blacklist.adapter;

import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.user.ObserveBlacklistUseCase;
import app.pelbebex.core.domain.user.SyncBlacklistUseCase;

public final class BlacklistViewModelFactory implements ViewModelAssistedFactory<BlacklistViewModel> {
  /**
   * Holds the ObserveBlacklistUseCase provider, which is passed first to the view model.
   */
  public final Provider<ObserveBlacklistUseCase> blacklistRepository;

  public final Provider<SyncBlacklistUseCase> blacklistActions;

  public final Provider<AlertViewDelegate> resourceProvider;

  public BlacklistViewModelFactory(Provider<ObserveBlacklistUseCase> blacklistRepository,
      Provider<SyncBlacklistUseCase> blacklistActions,
      Provider<AlertViewDelegate> resourceProvider) {
    this.blacklistRepository = blacklistRepository;
    this.blacklistActions = blacklistActions;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public BlacklistViewModel create(SavedStateHandle savedStateHandle) {
    // Each call reads all three providers again, and the SavedStateHandle is not passed on to the
    // view model.
    return new BlacklistViewModel(blacklistRepository.get(), blacklistActions.get(), resourceProvider.get());
  }
}
