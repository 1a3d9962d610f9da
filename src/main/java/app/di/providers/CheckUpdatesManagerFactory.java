/*
 * Static provider that asks ManagerFactory for a CheckUpdatesManager built from the activity,
 * scheduler, hotfix and download use cases, preferences and dispatcher. All six arguments are
 * passed through unchanged and nothing is cached.
 */
package app.di.providers;

import android.app.Activity;

import app.ixretro.presentation.receiver.CheckUpdatesManager;

import app.download.usecase.DownloadMediaUseCase;
import app.hotfix.usecase.HotfixUseCase;
import app.ixretro.config.UpdateScheduler;
import app.pelbebex.prefs.AppPreferences;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CheckUpdatesManagerFactory {
  public static CheckUpdatesManager provideCheckUpdatesManager(ManagerFactory instance,
      Activity context, UpdateScheduler updateScheduler, HotfixUseCase hotfixUseCase,
      DownloadMediaUseCase downloadMediaUseCase, AppPreferences appPreferences,
      CoroutineDispatcher ddp) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if
    // createUpdatesManager returns null.
    return Preconditions.checkNotNull(instance.createUpdatesManager(context, updateScheduler, hotfixUseCase, downloadMediaUseCase, appPreferences, ddp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
