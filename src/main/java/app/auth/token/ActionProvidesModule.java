package app.auth.token;

import app.chat.api.RedEnvelopeApi;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class ActionProvidesModule implements Provider {
  /**
   * Builds a RedEnvelopeApi from the given RestClient through module.createCampaignsApi.
   */
  public static RedEnvelopeApi provideAction(ApiModule module, RestClient retrofit) {
    RedEnvelopeApi api = module.createCampaignsApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
