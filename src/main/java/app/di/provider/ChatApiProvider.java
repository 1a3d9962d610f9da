package app.di.provider;

import app.websocket.events.WebSocketEvents;

public final class ChatApiProvider implements n.b.a {
  /**
   * Builds the WebSocketEvents from the client through the module's provideRepository method.
   */
  public static WebSocketEvents provideChatApi(NetworkModule instance,
      k.f.c.d client) {
    return l.b.e.c(instance.provideRepository(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
