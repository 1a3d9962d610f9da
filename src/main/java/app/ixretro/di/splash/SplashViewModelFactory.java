/*
 * Adapts SplashViewModel's constructor to Hilt's assisted view-model factory. The eight providers
 * are kept as they were passed in, and create is the only place they are read. The
 * SavedStateHandle is the one argument no provider supplies; it arrives from whoever calls create.
 * Whether two create calls share a dependency object depends on how each provider is bound, which
 * this class does not control.
 */
package app.ixretro.di.splash;

import android.app.Application;
import android.app.DownloadManager;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.download.usecase.DownloadMediaUseCase;
import app.hotfix.usecase.HotfixUseCase;
import app.ixretro.config.UpdateScheduler;
import app.ixretro.presentation.ui.launcher.SplashViewModel;
import app.pelbebex.core.domain.session.AutomaticallyLoginUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.prefs.AppPreferences;

import javax.inject.Provider;

/**
 * Builds SplashViewModel with a fresh get() from each provider on every create call; the
 * SavedStateHandle goes in before the Application, as in the constructor.
 */
public final class SplashViewModelFactory implements ViewModelAssistedFactory<SplashViewModel> {
  public final Provider<HotfixUseCase> hotfixUseCaseProvider;

  public final Provider<ObserveSessionUseCase> observeSessionUseCaseProvider;

  public final Provider<AutomaticallyLoginUseCase> automaticallyLoginUseCaseProvider;

  public final Provider<DownloadMediaUseCase> downloadMediaUseCaseProvider;

  public final Provider<AppPreferences> preferencesProvider;

  public final Provider<UpdateScheduler> updateSchedulerProvider;

  public final Provider<DownloadManager> downloadManagerProvider;

  public final Provider<Application> applicationProvider;

  /**
   * Only stores the providers and runs no get here, so dependencies are resolved when create is
   * called, not when the factory is built.
   */
  public SplashViewModelFactory(Provider<HotfixUseCase> hotfixUseCaseProvider,
      Provider<ObserveSessionUseCase> observeSessionUseCaseProvider,
      Provider<AutomaticallyLoginUseCase> automaticallyLoginUseCaseProvider,
      Provider<DownloadMediaUseCase> downloadMediaUseCaseProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<UpdateScheduler> updateSchedulerProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<Application> applicationProvider) {
    this.hotfixUseCaseProvider = hotfixUseCaseProvider;
    this.observeSessionUseCaseProvider = observeSessionUseCaseProvider;
    this.automaticallyLoginUseCaseProvider = automaticallyLoginUseCaseProvider;
    this.downloadMediaUseCaseProvider = downloadMediaUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.updateSchedulerProvider = updateSchedulerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SplashViewModel create(SavedStateHandle handle) {
    // Java evaluates arguments left to right, so hotfixUseCaseProvider.get runs first and
    // applicationProvider.get last. If any get throws, the exception leaves create and no view
    // model is built.
    return new SplashViewModel(
        hotfixUseCaseProvider.get(),
        observeSessionUseCaseProvider.get(),
        automaticallyLoginUseCaseProvider.get(),
        downloadMediaUseCaseProvider.get(),
        preferencesProvider.get(),
        updateSchedulerProvider.get(),
        downloadManagerProvider.get(),
        handle,
        applicationProvider.get());
  }
}
