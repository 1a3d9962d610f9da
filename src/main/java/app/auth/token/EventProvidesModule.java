/*
 * Dagger factory that yields a MessageUploadApi. get() pulls a Retrofit from retrofitProvider and
 * passes it to provideEvent, which delegates to module.createImageMessageApi.
 */
package app.auth.token;

import app.chat.api.MessageUploadApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class EventProvidesModule implements Factory<MessageUploadApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public EventProvidesModule(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageUploadApi get() {
    return provideEvent(module, retrofitProvider.get());
  }

  /**
   * Builds a MessageUploadApi from the given Retrofit through module.createImageMessageApi.
   */
  public static MessageUploadApi provideEvent(ApiModule module, Retrofit retrofit) {
    MessageUploadApi api = module.createImageMessageApi(retrofit);
    // A null api stops here with a NullPointerException carrying this message, rather than being
    // returned to whoever called get() or provideEvent.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
