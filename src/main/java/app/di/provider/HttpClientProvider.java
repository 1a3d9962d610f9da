package app.di.provider;

import q.c0;

public final class HttpClientProvider implements n.b.a {
  /**
   * Combines the WebSocketConfig and the c0 from RetrofitProvider through the module's
   * provideOcean.
   */
  public static k.f.c.d provideHttpClient(NetworkModule instance, NetworkModule.WebSocketConfig config,
      c0 okHttpClient) {
    return l.b.e.c(instance.provideOcean(config, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
