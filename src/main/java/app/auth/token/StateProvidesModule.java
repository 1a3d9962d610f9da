/*
 * Dagger factory that yields an AuthApi. get() fetches a Retrofit from retrofitProvider, and
 * provideState creates the api through module.createAuthApi.
 */
package app.auth.token;

import app.chat.api.AuthApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class StateProvidesModule implements Factory<AuthApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public StateProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideState(module, retrofitProvider.get());
  }

  /**
   * Builds an AuthApi from the given Retrofit through module.createAuthApi.
   */
  public static AuthApi provideState(ApiModule module, Retrofit retrofit) {
    AuthApi api = module.createAuthApi(retrofit);
    // A null from createAuthApi becomes a NullPointerException with this message instead of a null
    // AuthApi reaching the caller.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
