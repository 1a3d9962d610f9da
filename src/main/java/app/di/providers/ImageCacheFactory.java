package app.di.providers;

import kit.michelangelo.core.interaction.AlertDialogProvider;

import dagger.internal.Preconditions;

public final class ImageCacheFactory {
  /**
   * Delegates to provideDialogPresenter; null throws.
   */
  public static AlertDialogProvider provideImageCache(DialogModule instance) {
    return Preconditions.checkNotNull(instance.provideDialogPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
