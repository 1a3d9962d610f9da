package app.di.provider;

import android.content.Context;
import android.os.Vibrator;

public final class VibratorProvider implements n.b.a {
  /**
   * Returns the module's vibrator for this context, passed through l.b.e.c before returning.
   */
  public static Vibrator provideVibrator(ClipboardProvidingModule instance, Context context) {
    return l.b.e.c(instance.vibrator(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
