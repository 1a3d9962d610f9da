package app.auth.token;

import j$.util.Optional;

import app.pelbebex.event.EventListener;
import app.pelbebex.prefs.AppPreferences;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;
import json.mapping.core.Moshi;

/**
 * Takes the same inputs as FeatureProvidesModule but calls provideLongTimeoutRetrofit, so the two
 * RestClient providers differ only in the module method they call.
 */
public final class SessionProvidesModule implements Provider {
  public static RestClient provideSession(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, AccessTokenStorage accessTokenStorage,
      Moshi moshi, Optional<EventListener> eventListener, AppPreferences preferences) {
    RestClient retrofit = module.provideLongTimeoutRetrofit(apiConfiguration, accessTokenStorage, moshi, eventListener, preferences);
    // Throws NullPointerException with this message when the module returns null.
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
