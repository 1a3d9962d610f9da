/*
 * Factory for the AccessTokenStorage. get() gathers an ApiModule.ApiConfiguration, AppPreferences,
 * a DefaultLocalCacheRepository and a DefaultSessionRepository from their providers, and
 * provideRouter hands them to module.provideAccessTokenStorage. The configuration it needs is the
 * type NameProvidesModule yields, and the storage it returns is what the Feature and Session
 * Retrofit factories take. So a configuration must exist before a storage, and a storage before
 * either of those Retrofits.
 */
package app.auth.token;

import app.cache.DefaultLocalCacheRepository;
import app.pelbebex.core.data.session.DefaultSessionRepository;
import app.pelbebex.prefs.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the AccessTokenStorage that the Feature and Session Retrofit providers take; it is
 * built from the configuration, preferences, local cache and session repository.
 */
public final class RouterProvidesModule implements Factory<AccessTokenStorage> {
  private final ApiModule module;
  private final Provider<ApiModule.ApiConfiguration> apiConfigurationProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<DefaultLocalCacheRepository> localCacheRepositoryProvider;
  private final Provider<DefaultSessionRepository> sessionRepositoryProvider;

  public RouterProvidesModule(ApiModule module, Provider<ApiModule.ApiConfiguration> apiConfigurationProvider, Provider<AppPreferences> preferencesProvider, Provider<DefaultLocalCacheRepository> localCacheRepositoryProvider, Provider<DefaultSessionRepository> sessionRepositoryProvider) {
    this.module = module;
    this.apiConfigurationProvider = apiConfigurationProvider;
    this.preferencesProvider = preferencesProvider;
    this.localCacheRepositoryProvider = localCacheRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AccessTokenStorage get() {
    // Providers are asked left to right in parameter order. An exception from one, such as the
    // session repository provider, leaves the later providers unasked and no storage built.
    return provideRouter(module, apiConfigurationProvider.get(), preferencesProvider.get(), localCacheRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static AccessTokenStorage provideRouter(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, AppPreferences preferences,
      DefaultLocalCacheRepository localCacheRepository,
      DefaultSessionRepository sessionRepository) {
    // Nothing here caches the storage: each get() runs provideAccessTokenStorage again. Sharing
    // one storage instance between the two token-aware Retrofits must therefore be arranged
    // outside this class.
    AccessTokenStorage storage = module.provideAccessTokenStorage(apiConfiguration, preferences, localCacheRepository, sessionRepository);
    Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
    return storage;
  }
}
