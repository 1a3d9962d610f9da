package app.auth.token;

import app.chat.api.UserService;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class RequestProvidesModule implements Provider {
  /**
   * Builds a UserService from the given RestClient through module.createUsersApi.
   */
  public static UserService provideRequest(ApiModule module, RestClient retrofit) {
    UserService service = module.createUsersApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
