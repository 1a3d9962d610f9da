package app.di.provider;

import app.cache.LocalCacheRepository;

import q.c0;

public final class RetrofitProvider implements n.b.a {
  /**
   * Builds a c0 from the local cache; HttpClientProvider then takes it as input.
   */
  public static c0 provideRetrofit(NetworkModule instance,
      LocalCacheRepository localCache) {
    return l.b.e.c(instance.provideHttpClient(localCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
