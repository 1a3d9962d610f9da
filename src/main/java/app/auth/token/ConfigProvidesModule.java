/*
 * Dagger factory that yields a MessageApi. get() fetches a Retrofit on every call and passes it to
 * provideConfig, which asks module.createMessagesApi and throws if that returns null.
 */
package app.auth.token;

import app.chat.api.MessageApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class ConfigProvidesModule implements Factory<MessageApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ConfigProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageApi get() {
    // Nothing is cached here, so each get() triggers a fresh retrofitProvider.get() and a fresh
    // createMessagesApi call.
    return provideConfig(module, retrofitProvider.get());
  }

  /**
   * Builds a MessageApi from the given Retrofit through module.createMessagesApi.
   */
  public static MessageApi provideConfig(ApiModule module, Retrofit retrofit) {
    MessageApi api = module.createMessagesApi(retrofit);
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
