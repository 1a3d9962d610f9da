/*
 * Dagger factory that yields a GroupApi. get() fetches a Retrofit from retrofitProvider, and
 * provideModel turns it into the api through module.createGroupApi.
 */
package app.auth.token;

import app.chat.api.GroupApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ModelProvidesModule implements Factory<GroupApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ModelProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GroupApi get() {
    return provideModel(module, retrofitProvider.get());
  }

  /**
   * Builds a GroupApi from the given Retrofit through module.createGroupApi.
   */
  public static GroupApi provideModel(ApiModule module, Retrofit retrofit) {
    GroupApi api = module.createGroupApi(retrofit);
    // Throws a NullPointerException with this message if createGroupApi returns null, so this path
    // never hands out a null GroupApi.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
