package app.di.providers;

import android.content.Context;

import app.pelbebex.prefs.AppPreferences;

import dagger.internal.Preconditions;

public final class ImageLoaderFactory {
  /**
   * Provides AppPreferences, not an image loader; a null result throws.
   */
  public static AppPreferences provideImageLoader(ServiceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePelbeBexPreference(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
