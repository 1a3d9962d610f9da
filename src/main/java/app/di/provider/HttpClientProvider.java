/*
 * A Dagger factory that builds a Client by handing the module's provideOcean a WebSocketConfig and
 * an OkHttpClient, each drawn from its own provider when get is called.
 */
package app.di.provider;

import app.chat.core.di.module.NetworkModule;
import app.net.client.Client;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class HttpClientProvider implements Factory<Client> {
  private final NetworkModule instance;
  private final Provider<NetworkModule.WebSocketConfig> configProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public HttpClientProvider(NetworkModule instance, Provider<NetworkModule.WebSocketConfig> configProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.instance = instance;
    this.configProvider = configProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Client get() {
    // configProvider is resolved before okHttpClientProvider, and both are resolved again on every
    // get, so reuse depends on their scoping.
    return provideHttpClient(instance, configProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Combines the WebSocketConfig and the OkHttpClient from RetrofitProvider through the module's
   * provideOcean.
   */
  public static Client provideHttpClient(NetworkModule instance, NetworkModule.WebSocketConfig config,
      OkHttpClient okHttpClient) {
    // A null from provideOcean throws NullPointerException instead of reaching callers.
    return Preconditions.checkNotNull(instance.provideOcean(config, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
