package app.auth.token;

import app.chat.api.AuthApi;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class StateProvidesModule implements Provider {
  /**
   * Builds an AuthApi from the given RestClient through module.createGeneralApi.
   */
  public static AuthApi provideState(ApiModule module, RestClient retrofit) {
    AuthApi api = module.createGeneralApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
