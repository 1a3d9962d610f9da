package app.di.provider;

import android.content.Context;
import android.os.Vibrator;
import dagger.internal.Preconditions;

public final class VibratorProvider {
  /**
   * Returns the module's vibrator for this context, passed through Preconditions.checkNotNull
   * before returning.
   */
  public static Vibrator provideVibrator(ClipboardProvidingModule instance, Context context) {
    return Preconditions.checkNotNull(instance.vibrator(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
