package app.di.provider;

import android.app.NotificationManager;
import android.content.Context;
import dagger.internal.Preconditions;

public final class NotificationManagerProvider {
  /**
   * Returns the NotificationManager built by the module's notificationManager for the given
   * context, passed through Preconditions.checkNotNull.
   */
  public static NotificationManager provideNotificationManager(ClipboardProvidingModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.notificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
