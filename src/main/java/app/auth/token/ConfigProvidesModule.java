package app.auth.token;

import app.chat.api.MessageApi;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class ConfigProvidesModule implements Provider {
  /**
   * Builds a MessageApi from the given RestClient through module.createMessagesApi.
   */
  public static MessageApi provideConfig(ApiModule module, RestClient retrofit) {
    MessageApi api = module.createMessagesApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
