package app.auth.token;

import app.chat.api.GroupApi;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class ModelProvidesModule implements Provider {
  /**
   * Builds a GroupApi from the given RestClient through module.createGroupApi.
   */
  public static GroupApi provideModel(ApiModule module, RestClient retrofit) {
    GroupApi api = module.createGroupApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
