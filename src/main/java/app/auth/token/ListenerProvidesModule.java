package app.auth.token;

import j$.util.Optional;

import app.pelbebex.event.EventListener;
import app.pelbebex.prefs.AppPreferences;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;
import json.mapping.core.Moshi;

/**
 * Unlike the other RestClient providers, this one takes no AccessTokenStorage, so
 * provideBasicRetrofit is built without it.
 */
public final class ListenerProvidesModule implements Provider {
  public static RestClient provideListener(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, Moshi moshi,
      Optional<EventListener> eventListener, AppPreferences preferences) {
    RestClient retrofit = module.provideBasicRetrofit(apiConfiguration, moshi, eventListener, preferences);
    // Throws NullPointerException with this message when the module returns null.
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
