package app.di.provider;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardManagerProvider implements n.b.a {
  /**
   * Returns the ClipboardManager from the module's clipboardManager, passed through l.b.e.c with a
   * non-null message.
   */
  public static ClipboardManager provideClipboardManager(ClipboardProvidingModule instance, Context context) {
    return l.b.e.c(instance.clipboardManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
