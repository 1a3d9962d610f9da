package app.di.providers;

import app.fileserver.NetworkStateMonitor;

import dagger.internal.Preconditions;

public final class ProgressTrackerFactory {
  /**
   * Returns what provideMediaConfig builds; null becomes an exception.
   */
  public static NetworkStateMonitor provideProgressTracker(ServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideMediaConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
