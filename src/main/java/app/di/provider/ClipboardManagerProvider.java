package app.di.provider;

import android.content.ClipboardManager;
import android.content.Context;
import dagger.internal.Preconditions;

public final class ClipboardManagerProvider {
  /**
   * Returns the ClipboardManager from the module's clipboardManager, passed through
   * Preconditions.checkNotNull with a non-null message.
   */
  public static ClipboardManager provideClipboardManager(ClipboardProvidingModule instance, Context context) {
    return Preconditions.checkNotNull(instance.clipboardManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
