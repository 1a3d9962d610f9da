/*
 * Dagger factory that yields a RedEnvelopeApi. Each get() fetches a Retrofit from retrofitProvider
 * and passes it, with the module, to the static provideAction. provideAction delegates to
 * module.createCampaignsApi and rejects a null result.
 */
package app.auth.token;

import app.chat.api.RedEnvelopeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ActionProvidesModule implements Factory<RedEnvelopeApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ActionProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RedEnvelopeApi get() {
    return provideAction(module, retrofitProvider.get());
  }

  /**
   * Builds a RedEnvelopeApi from the given Retrofit through module.createCampaignsApi.
   */
  public static RedEnvelopeApi provideAction(ApiModule module, Retrofit retrofit) {
    RedEnvelopeApi api = module.createCampaignsApi(retrofit);
    // A null from createCampaignsApi throws a NullPointerException with this message, so no caller
    // of get() or provideAction receives a null api.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
