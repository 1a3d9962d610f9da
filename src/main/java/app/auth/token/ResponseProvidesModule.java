package app.auth.token;

import app.chat.api.WalletService;
import checks.internal.Preconditions;
import http.RestClient;
import inject.internal.Provider;

public final class ResponseProvidesModule implements Provider {
  /**
   * Builds a WalletService from the given RestClient through module.createWalletApi.
   */
  public static WalletService provideResponse(ApiModule module, RestClient retrofit) {
    WalletService service = module.createWalletApi(retrofit);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
