/*
 * Static provider that returns ServiceModule's provideChatSocketConfig result and throws a
 * NullPointerException if that is null.
 */
package app.di.providers;

import app.chat.core.di.module.NetworkModule;

import dagger.internal.Preconditions;

public final class EventBusFactory {
  public static NetworkModule.WebSocketConfig provideEventBus(ServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideChatSocketConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
