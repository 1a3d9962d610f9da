package app.auth.token;

import app.cache.LocalCacheRepository;
import app.pelbebex.core.data.session.DefaultSessionRepository;
import app.pelbebex.prefs.AppPreferences;
import checks.internal.Preconditions;
import inject.internal.Provider;

/**
 * Supplies the AccessTokenStorage that the Feature and Session RestClient providers take; it is
 * built from the configuration, preferences, local cache and session repository.
 */
public final class RouterProvidesModule implements Provider {
  public static AccessTokenStorage provideRouter(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, AppPreferences preferences,
      LocalCacheRepository localCacheRepository,
      DefaultSessionRepository sessionRepository) {
    AccessTokenStorage storage = module.provideAccessTokenStorage(apiConfiguration, preferences, localCacheRepository, sessionRepository);
    // Throws NullPointerException with this message when the module returns null.
    Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
    return storage;
  }
}
