package app.auth.token;

import j$.util.Optional;

import app.pelbebex.event.EventListener;
import app.pelbebex.prefs.AppPreferences;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;
import json.mapping.core.Moshi;

/**
 * Builds the authenticated RestClient by passing every argument to module.provideAuthRetrofit
 * unchanged; a null result fails fast here instead of reaching the classes that receive it.
 */
public final class FeatureProvidesModule implements Provider {
  public static RestClient provideFeature(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, AccessTokenStorage accessTokenStorage,
      Moshi moshi, Optional<EventListener> eventListener, AppPreferences preferences) {
    RestClient retrofit = module.provideAuthRetrofit(apiConfiguration, accessTokenStorage, moshi, eventListener, preferences);
    // Throws NullPointerException with this message when the module returns null.
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
