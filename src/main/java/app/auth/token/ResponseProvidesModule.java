/*
 * Dagger factory that yields a WalletService. Each get() fetches a Retrofit, and provideResponse
 * obtains the service from module.createWalletApi, rejecting null.
 */
package app.auth.token;

import app.chat.api.WalletService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ResponseProvidesModule implements Factory<WalletService> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ResponseProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletService get() {
    // The Retrofit is fetched anew on every call; whether it is the same instance each time
    // depends only on retrofitProvider.
    return provideResponse(module, retrofitProvider.get());
  }

  /**
   * Builds a WalletService from the given Retrofit through module.createWalletApi.
   */
  public static WalletService provideResponse(ApiModule module, Retrofit retrofit) {
    WalletService service = module.createWalletApi(retrofit);
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
