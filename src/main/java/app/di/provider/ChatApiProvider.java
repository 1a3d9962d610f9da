/*
 * A Dagger factory that yields WebSocketEvents by taking a Client from its provider on each get
 * call and passing it to the module's provideRepository.
 */
package app.di.provider;

import app.chat.core.di.module.NetworkModule;
import app.net.client.Client;
import app.websocket.events.WebSocketEvents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChatApiProvider implements Factory<WebSocketEvents> {
  private final NetworkModule instance;
  private final Provider<Client> clientProvider;

  public ChatApiProvider(NetworkModule instance, Provider<Client> clientProvider) {
    this.instance = instance;
    this.clientProvider = clientProvider;
  }

  @Override
  public WebSocketEvents get() {
    // Each call asks clientProvider and the module again, so any reuse of instances depends on how
    // they are scoped.
    return provideChatApi(instance, clientProvider.get());
  }

  public static WebSocketEvents provideChatApi(NetworkModule instance,
      Client client) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRepository(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
