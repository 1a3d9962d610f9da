package app.di.providers;

import dagger.internal.Preconditions;

public final class ImageCacheFactory implements n.b.a {
  /**
   * Delegates to provideDialogPresenter; null throws.
   */
  public static k.f.b.j.a provideImageCache(DialogModule instance) {
    return Preconditions.checkNotNull(instance.provideDialogPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
