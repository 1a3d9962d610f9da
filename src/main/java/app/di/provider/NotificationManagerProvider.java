package app.di.provider;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerProvider implements n.b.a {
  /**
   * Returns the NotificationManager built by the module's notificationManager for the given
   * context, passed through l.b.e.c.
   */
  public static NotificationManager provideNotificationManager(ClipboardProvidingModule instance,
      Context context) {
    return l.b.e.c(instance.notificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
