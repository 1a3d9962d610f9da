/*
 * A Dagger factory for an OkHttpClient, built by the module's provideHttpClient from a
 * DefaultLocalCacheRepository that get pulls from its provider.
 */
package app.di.provider;

import app.cache.DefaultLocalCacheRepository;
import app.chat.core.di.module.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class RetrofitProvider implements Factory<OkHttpClient> {
  private final NetworkModule instance;
  private final Provider<DefaultLocalCacheRepository> localCacheProvider;

  public RetrofitProvider(NetworkModule instance, Provider<DefaultLocalCacheRepository> localCacheProvider) {
    this.instance = instance;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The local cache is looked up on every get, so whether callers share one repository depends
    // on how localCacheProvider is scoped.
    return provideRetrofit(instance, localCacheProvider.get());
  }

  /**
   * Builds a OkHttpClient from the local cache; HttpClientProvider then takes it as input.
   */
  public static OkHttpClient provideRetrofit(NetworkModule instance,
      DefaultLocalCacheRepository localCache) {
    // A null client throws NullPointerException here, so null never leaves this method.
    return Preconditions.checkNotNull(instance.provideHttpClient(localCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
