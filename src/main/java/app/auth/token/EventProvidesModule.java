package app.auth.token;

import app.chat.api.MessageUploadApi;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class EventProvidesModule implements Provider {
  /**
   * Builds a MessageUploadApi from the given RestClient through module.createImageMessageApi.
   */
  public static MessageUploadApi provideEvent(ApiModule module, RestClient retrofit) {
    MessageUploadApi api = module.createImageMessageApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
