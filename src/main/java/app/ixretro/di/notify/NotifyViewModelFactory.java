/*
 * Creates NotifyViewModel instances from four dependency providers, resolving each only when
 * create is called.
 */
package app.ixretro.di.notify;

import app.ixretro.presentation.ui.main.personal.notify.NotifyViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.prefs.AppPreferences;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.UpdateNotifyUseCase;

public final class NotifyViewModelFactory implements ViewModelAssistedFactory<NotifyViewModel> {
  /**
   * Holds the UpdateNotifyUseCase provider, which is passed first.
   */
  public final Provider<UpdateNotifyUseCase> notifyRepository;

  public final Provider<AlertViewDelegate> resourceProvider;

  public final Provider<AppPreferences> sessionStore;

  /**
   * Holds the FetchMeUseCase provider, which is passed last.
   */
  public final Provider<FetchMeUseCase> userRepository;

  /**
   * Only stores the providers; none is read until create.
   */
  public NotifyViewModelFactory(Provider<UpdateNotifyUseCase> notifyRepository,
      Provider<AlertViewDelegate> resourceProvider, Provider<AppPreferences> sessionStore,
      Provider<FetchMeUseCase> userRepository) {
    this.notifyRepository = notifyRepository;
    this.resourceProvider = resourceProvider;
    this.sessionStore = sessionStore;
    this.userRepository = userRepository;
  }

  @Override
  public NotifyViewModel create(SavedStateHandle savedStateHandle) {
    // Passes UpdateNotifyUseCase, AlertViewDelegate, AppPreferences and FetchMeUseCase in that
    // order, reading each provider anew on every call. The SavedStateHandle is not passed on.
    return new NotifyViewModel(notifyRepository.get(), resourceProvider.get(), sessionStore.get(), userRepository.get());
  }
}
