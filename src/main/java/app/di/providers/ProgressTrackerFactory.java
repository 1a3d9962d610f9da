package app.di.providers;

import dagger.internal.Preconditions;

public final class ProgressTrackerFactory implements n.b.a {
  /**
   * Returns what provideMediaConfig builds; null becomes an exception.
   */
  public static k.g.a.a.g.c provideProgressTracker(ServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideMediaConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
