/*
 * Dagger factory that yields a UserService. get() pulls a Retrofit from retrofitProvider on each
 * call, and provideRequest builds the service through module.createUsersApi.
 */
package app.auth.token;

import app.chat.api.UserService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class RequestProvidesModule implements Factory<UserService> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public RequestProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    return provideRequest(module, retrofitProvider.get());
  }

  /**
   * Builds a UserService from the given Retrofit through module.createUsersApi.
   */
  public static UserService provideRequest(ApiModule module, Retrofit retrofit) {
    UserService service = module.createUsersApi(retrofit);
    // A null service from createUsersApi ends here with a NullPointerException, so no caller of
    // get() or provideRequest receives null.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
